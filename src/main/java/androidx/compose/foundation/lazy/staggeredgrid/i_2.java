package androidx.compose.foundation.lazy.staggeredgrid;

import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ProductCategoryRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

import java.sql.SQLException;
import app.binary.RangeInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen's state. On the product registration screens: whether the registration is new (c),
 * the registrations (d), the registration shown (e), the account (f) and the products (g). The
 * fingerprint sign-in keeps its screen (d), listener (e), cancellation signal (f), key (g) and
 * whether it was cancelled (c) here; the pressure check its tool (d), the tool's connection (e),
 * the products (g) and whether the tool's service is locked (c).
 */
public class i_2 implements lifecycle.ToolFilter {
    public boolean c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public ProductCategoryRepository categories;
    /** The pressure check's readings, as its chart shows them. */
    public final ArrayList<RangeInfo> pressureInfos = new ArrayList<>();

    public i_2() {
    }

    public i_2(ProductRepository products, ProductRegistrationManager registrations, AccountManager account,
               ProductCategoryRepository categories) {
        this.g = products;
        this.d = registrations;
        this.f = account;
        this.categories = categories;
    }

    /** The product with that server id, or null when it is unknown or the lookup fails. */
    public Product d(int productId) {
        try {
            if (false) {
                throw (SQLException) null;
            }
            return ((ProductRepository) g).findProductByServerId(productId);
        } catch (SQLException error) {
            error.printStackTrace();
            return null;
        }
    }

    /** The product of the pressure-checked tool's model, as d finds it. */
    public final Product e(int productId) {
        return d(productId);
    }

    /** Reads the registration shown again, with its product. */
    public void i() {
        ProductRegistration registration = (ProductRegistration) e;
        if (registration != null) {
            ProductRegistration fresh = ((ProductRegistrationManager) d).findById(registration.getId());
            if (fresh != null) {
                fresh.setProduct(d(fresh.getProductId()));
                e = fresh;
            }
        }
    }

    /** Whether the registration shown is still stored (a sync may have deleted it). */
    public boolean toolExists() {
        ProductRegistration registration = (ProductRegistration) e;
        return registration != null && ((ProductRegistrationManager) d).findById(registration.getId()) != null;
    }

    /** Takes the registration as the sync left it, as i reads it. */
    public void saveRegistration() {
        i();
    }

    public final List<RangeInfo> c() {
        return pressureInfos;
    }

    /** The pressure check passed: every reading is in range (status 0 or 7), as the chart draws them. */
    public final boolean f() {
        for (RangeInfo info : pressureInfos) {
            if (info.count != 0 && info.count != 7) {
                return false;
            }
        }
        return true;
    }

    /** Whether no pressure readings are held yet. */
    public final boolean isEmpty() {
        return pressureInfos.isEmpty();
    }

    public void onResume() {
    }
}
