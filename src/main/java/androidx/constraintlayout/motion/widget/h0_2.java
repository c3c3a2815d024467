package androidx.constraintlayout.motion.widget;

import android.app.AlarmManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.compose.material3.l_2;
import com.welsafen.softwaresolutions.link.model.genericTool.BleEventCode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.h_2;
import com.afollestad.materialdialogs.k_2;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.SearchQueryListener;
import com.welsafen.softwaresolutions.link.customViews.ViewModelSelectionListener;
import com.welsafen.softwaresolutions.link.dal.remote.ApiManagerPair;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.genericTool.BleEvent;
import com.welsafen.softwaresolutions.link.model.genericTool.BleEventListContent;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.webservices.dto.EventCodeHistoryItemDto;
import com.welsafen.softwaresolutions.link.webservices.dto.EventCodeHistoryRequestDto;

import adapters.CategoryAdapter;
import adapters.ItemFilter;
import compat.ContextColorHelper;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Function;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Several jobs under one name, picked by c.
 * - The country picker (made from a context, the countries and a selection listener): d the
 *   CountrySelection list, e the listener, f the list's CategoryAdapter, g the dialog, o its list.
 * - Kind 11, a SeeScan registration screen's presenter: d the registration, e the product store,
 *   f the registration manager, g the SeeScan tool, o the report store.
 * - Kind 5, the history events of a generic tool uploaded under its serial number, service uuid,
 *   company id and model id (d, e, f, g) by the event code repository o.
 * - Holders made from a context and two more values (e, f and o), such as MotionLayoutView.
 * f() gives the time of the next daily alarm. get() throws UnsupportedOperationException: nothing
 * makes the providers its callers read.
 */
public class h0_2 implements Function<Object, CompletableSource>, lifecycle.ToolFilter {
    public final int c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object o;

    public h0_2(int c) {
        this.c = c;
    }

    public h0_2(Context context, Object first, Object second) {
        this.c = 0;
        this.e = context;
        this.f = first;
        this.o = second;
    }

    /** The country picker: a searchable list of the countries in a dialog. */
    public h0_2(Context context, List countries, ViewModelSelectionListener listener) {
        this.c = 1;
        this.d = new ArrayList(countries);
        this.e = listener;
        CategoryAdapter adapter = new CategoryAdapter();
        adapter.allItems = (ArrayList) this.d;
        adapter.items = (ArrayList) this.d;
        adapter.filter = new ItemFilter(adapter);
        // The adapter's rows find this picker through the host's d.
        adapter.host = new androidx.activity.compose.b_2(this, 28);
        this.f = adapter;

        SearchView search = new SearchView(context);
        search.setOnQueryTextListener(new SearchQueryListener(this));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        this.o = list;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        h_2 builder = new h_2(context);
        builder.b = LinkUtils.getLocalizedResources(context).getString(R.string.please_select_a_country);
        builder.b(content);
        builder.n = LinkUtils.getLocalizedResources(context).getString(R.string.cancel);
        k_2 dialog = new k_2(builder);
        dialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(context, R.drawable.bg_white_rounded_no_stroke));
        this.g = dialog;
    }

    /** Kind 5: the event code repository and the tool's serial number, service uuid, company id and model id. */
    public h0_2(Object repository, String serialNumber, String serviceUuid, String companyId, String modelId, int c) {
        this.c = c;
        this.o = repository;
        this.d = serialNumber;
        this.e = serviceUuid;
        this.f = companyId;
        this.g = modelId;
    }

    /** Kind 5 for the tools that report their history as a list of event codes. */
    public h0_2(Object repository, String serialNumber, String serviceUuid, String companyId, String modelId) {
        this(repository, serialNumber, serviceUuid, companyId, modelId, 5);
    }

    /** The wall-clock time of the next daily alarm: one day from now. */
    public static long f() {
        return System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
    }

    public Object get() {
        throw new UnsupportedOperationException("h0_2 kind " + c + " provides nothing");
    }

    /** Kind 11: the product with this id, or null when it isn't stored. */
    public final Product j(int productId) {
        try {
            return ((ProductRepository) e).findProductByServerId(productId);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /** Kind 11: reads the registration again from storage, keeping its product. */
    public final void q() {
        ProductRegistration current = (ProductRegistration) d;
        if (current == null) {
            return;
        }
        ProductRegistration stored = ((ProductRegistrationManager) f).findById(current.getId());
        if (stored != null) {
            if (stored.getProduct() == null) {
                stored.setProduct(current.getProduct() != null ? current.getProduct() : j(stored.getProductId()));
            }
            d = stored;
            if (stored.getRegisteredBLETool() instanceof RegisteredBLESeeScanTool) {
                g = stored.getRegisteredBLETool();
            }
        }
    }

    /** Kind 11: whether the registration shown is still stored (a sync may have deleted it). */
    public final boolean isToolRegistered() {
        ProductRegistration current = (ProductRegistration) d;
        return current != null && ((ProductRegistrationManager) f).findById(current.getId()) != null;
    }

    /**
     * Kind 11: the registration shown is removed through the cloud sync: read again from storage
     * (null when it is gone), one the server knows is stored inactive and unsynchronized, stamped
     * in UTC, with its SeeScan tool marked the same way; one it doesn't know is stored with the
     * tool attached.
     */
    public final void syncRegistration() throws SQLException {
        ProductRegistration current = (ProductRegistration) d;
        if (current == null) {
            return;
        }
        ProductRegistrationManager manager = (ProductRegistrationManager) f;
        ProductRegistration stored = manager.findById(current.getId());
        d = stored;
        if (stored == null) {
            return;
        }
        if (stored.getProduct() == null) {
            stored.setProduct(current.getProduct());
        }
        if (stored.hasServerId()) {
            stored.setActive(false);
            stored.setSynchronized(false);
            stored.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
            manager.mergeRegistration(stored);
            if (g != null && stored.getRegisteredBLETool() instanceof RegisteredBLESeeScanTool) {
                RegisteredBLESeeScanTool tool = (RegisteredBLESeeScanTool) stored.getRegisteredBLETool();
                tool.setSynchronized(false);
                tool.setActive(false);
                tool.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
                ((SeeScanToolRepository) o).database.updateTool(tool);
                g = tool;
            }
        } else {
            stored.setRegisteredBLETool((RegisteredBLESeeScanTool) g);
            manager.loadTool(stored);
        }
    }

    /** Kind 11: takes the registration as the sync left it, as q reads it. */
    public final void updateRegistration() {
        q();
    }

    /** Kind 5: uploads the tool's history event list; completes when the server has it. */
    @Override
    public CompletableSource apply(Object input) {
        if (c != 5) {
            throw new UnsupportedOperationException("h0_2 kind " + c);
        }
        ArrayList<EventCodeHistoryItemDto> items = new ArrayList<>();
        if (input instanceof List) {
            for (Object code : (List<?>) input) {
                BleEventCode event = (BleEventCode) code;
                items.add(new EventCodeHistoryItemDto(event.getEventDate().toDateTime(DateTimeZone.UTC).toString(), event.getEventCode()));
            }
        } else {
            BleEventListContent content = (BleEventListContent) input;
            for (BleEvent event : content.getEvents()) {
                items.add(new EventCodeHistoryItemDto(event.getEventDate().toDateTime(DateTimeZone.UTC).toString(), event.getEventCode()));
            }
        }
        EventCodeHistoryRequestDto request = new EventCodeHistoryRequestDto((String) d, (String) e, (String) f, (String) g, items);
        ApiManagerPair api = (ApiManagerPair) ((l_2) o).b;
        return api.apiService.getApi().sendEventHistory(request).concatMap(new androidx.compose.animation.core.x_2(27)).retryWhen(api.manager.retryHandler).ignoreElements();
    }
}
