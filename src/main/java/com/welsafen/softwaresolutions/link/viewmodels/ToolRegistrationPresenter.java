package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.dal.remote.ServiceCenterRemote;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.fragments.SelectUnitOfMeasureDialogFragment;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.managers.ToolDataReader;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto;
import com.welsafen.softwaresolutions.link.model.genericTool.ReadMetricDisplayBleOperationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.joda.time.DateTime;

/**
 * The screen view models that share this name: kind 3 registers a see-scan tool, kind 4 reads a
 * press tool's profiles, kind 5 finds the closest service center for a product, kind 6 sets a drain
 * cleaner's unit of measure, kind 7 shows a product's support library. The Object fields hold what
 * each kind keeps there; their callers cast them.
 */
public final class ToolRegistrationPresenter implements lifecycle.ToolFilter, ToolRegistrationContract {
    /** Whether the see-scan registration may be saved: the tool gave no serial number. */
    public static boolean saveEnabled;

    public final int kind;

    public Object product;
    public Object gpsManager;
    public Object tool;
    public Object pages;
    public Object context;
    public Object localeProvider;
    public Object pendingItems;
    /** Kind 7: the product store, where the support library reads a product's related apps. */
    public Object productRepository;
    public Object toolManager;
    public Object registration;
    public Object serviceCenterRemote;
    public Object fullName;
    public Object listener;
    public Object actionHandler;
    public Object accountManager;
    public Object registrationManager;
    public Object categoryManager;

    // Kind 4, tool profiles.
    public BleScanSource profileManager;
    public communication.ConnectionListenerRegistry toolDataSource;
    public Object productRegistration;
    public Object currentProfile;
    public Object profileListObserver;
    public Object profileObserver;
    private final ArrayList items = new ArrayList();

    // Kind 6, unit of measure.
    public ToolDataReader toolDataReader;
    public ArrayList<UnitOfMeasureViewModel> actualRegistration;
    public ArrayList<UnitOfMeasureViewModel> unitsOfMeashretViewModelList = new ArrayList<>();
    public DisposableObserver readObserver;

    // Kind 8, the RP251 usage download session.
    public Object usageDownload;
    public Object toolDevice;
    public Object operationsManager;

    /**
     * Kind 8: the RP251 usage download session. toolManager holds the download flag and
     * pendingItems the usage screens' listeners (ModelHolder), told when a download starts; the
     * download's end (ToolDownloadEndTask) reads the analytics (context), the products (tool), the
     * location (pages), the stored tools (registration) and their usage records (gpsManager).
     */
    public ToolRegistrationPresenter(analytics.AnalyticsTracker analyticsTracker, ProductRepository productRepository,
                                     LocationTracker locationTracker,
                                     com.welsafen.softwaresolutions.link.managers.ToolDataManager statusRepository,
                                     com.welsafen.softwaresolutions.link.managers.RegisteredToolManager registeredToolManager,
                                     com.welsafen.softwaresolutions.link.managers.BleOperationManager operationsManager) {
        this.kind = 8;
        this.context = analyticsTracker;
        this.tool = productRepository;
        this.pages = locationTracker;
        this.toolDevice = statusRepository;
        this.gpsManager = statusRepository;
        this.registration = registeredToolManager;
        this.operationsManager = operationsManager;
        this.toolManager = new java.util.concurrent.atomic.AtomicBoolean(false);
        this.pendingItems = new ArrayList<ModelHolder>();
    }

    public ToolRegistrationPresenter(int kind) {
        this.kind = kind;
    }

    public ToolRegistrationPresenter(ToolboxApplication application, LocationTracker locationTracker,
                                     ServiceCenterRemote serviceCenterRemote, ProductRepository productRepository,
                                     LocationSettingsHelper locationSettingsHelper) {
        this.kind = 5;
        this.context = application;
        this.gpsManager = locationTracker;
        this.serviceCenterRemote = serviceCenterRemote;
        this.tool = productRepository;
        this.pendingItems = locationSettingsHelper;
    }

    public ToolRegistrationPresenter(ToolboxApplication application, ToolDataReader toolDataReader, Object registeredToolManager) {
        this.kind = 6;
        this.context = application;
        this.toolDataReader = toolDataReader;
        this.gpsManager = registeredToolManager;
    }

    public ToolRegistrationPresenter(AccountManager accountManager, Object productCategories, ProductRepository productRepository,
                                     Object deviceScanner, ProductRegistrationManager registrationManager, ToolAssetManager toolAssetManager) {
        this.kind = 7;
        this.accountManager = accountManager;
        this.tool = productRepository;
        this.productRepository = productRepository;
        this.registrationManager = registrationManager;
        this.pendingItems = toolAssetManager;
        this.gpsManager = toolAssetManager.toolAssets;
    }

    public final List getItems() {
        return items;
    }

    /**
     * The tool's profiles as the profile picker lists them: each entry's code, its localized mode
     * title and start mode, the current profile (pages) selected.
     */
    public final ArrayList<ProfileItem> createItems(androidx.fragment.app.FragmentActivity context) {
        ArrayList<ProfileItem> profiles = new ArrayList<>();
        for (Object item : getItems()) {
            app.binary.ManagerEntry entry = (app.binary.ManagerEntry) item;
            ProfileItem profile = new ProfileItem(entry.code,
                    com.welsafen.softwaresolutions.link.utils.LinkUtils.localizeToolModeTitle(context, (String) entry.manager.secondary),
                    com.welsafen.softwaresolutions.link.utils.LinkUtils.localizeStartMode(context, (String) entry.manager.primary));
            profile.selected = entry == pages;
            profiles.add(profile);
        }
        return profiles;
    }

    /** The units the unit-of-measure dialog lists. */
    public final ArrayList<UnitOfMeasureViewModel> getPages() {
        return unitsOfMeashretViewModelList;
    }

    /**
     * Polls once a second until there is a location fix, then asks for the service centers closest
     * to it; the widget shows the first one.
     */
    public final void startLocationPolling() {
        DisposableObserver observer = (DisposableObserver) this.registration;
        if (observer != null && !observer.isDisposed()) {
            return;
        }
        this.registration = new GpsTimeoutObserver(this, 12);
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new ServiceCenterLookup(this, 0))
                .filter(found -> (Boolean) found)
                .take(1L)
                .flatMap(new ServiceCenterLookup(this, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((GpsTimeoutObserver) this.registration);
    }

    /**
     * Kind 4: reads the tool's profile list (ToolDataObserver kind 0 shows it, then polls the
     * current profile). The screen shows its loading state meanwhile; nothing new starts while a
     * read is running.
     */
    public final void loadData() {
        ToolDataObserver observer = (ToolDataObserver) this.product;
        if (observer != null && !observer.isDisposed()) {
            return;
        }
        if (this.listener instanceof com.welsafen.softwaresolutions.link.fragments.DisposeOnClearListener) {
            ((com.welsafen.softwaresolutions.link.fragments.DisposeOnClearListener) this.listener).owner.updateVisibility(android.view.View.VISIBLE, true);
        }
        this.product = new ToolDataObserver(this, 0);
        Observable.just(Boolean.TRUE)
                .concatMap(new ToolStatusMapper(this, 0))
                .take(1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new ClearFieldRunnable(this, 0))
                .subscribe((ToolDataObserver) this.product);
    }

    /** Marks the unit whose id is 2 (metric) selected exactly when the tool shows metric units. */
    public final void applyMetricSettings(LastSeenDrainCleanerToolDto lastSeen) {
        boolean metric = lastSeen != null && Boolean.TRUE.equals(lastSeen.isMetricDisplay());
        for (UnitOfMeasureViewModel unit : unitsOfMeashretViewModelList) {
            unit.setSelected((unit.getId() == 2) == metric);
        }
    }

    /** Reads the tool's metric display setting; UnitOfMeasureObserver kind 1 stores it. */
    public final void loadUnits() {
        if (!(tool instanceof RegisteredBLEGenericTool) || toolDataReader == null) {
            return;
        }
        if (readObserver != null && !readObserver.isDisposed()) {
            return;
        }
        readObserver = new UnitOfMeasureObserver(this, 1);
        toolDataReader.readMetricDisplay((RegisteredBLEGenericTool) tool, "")
                .map(metric -> Boolean.TRUE.equals(metric) ? (Number) 1 : (Number) 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(readObserver);
    }

    /** Shows the units as the tool's stored last-seen record has them. */
    public final void refreshLastSeen(LastSeenDrainCleanerToolDto lastSeen) {
        applyMetricSettings(lastSeen);
        if (localeProvider instanceof FragmentActionHandler) {
            Object target = ((FragmentActionHandler) localeProvider).target;
            if (target instanceof SelectUnitOfMeasureDialogFragment) {
                SelectUnitOfMeasureDialogFragment fragment = (SelectUnitOfMeasureDialogFragment) target;
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Kind 3, the see-scan registration form: product, registration, the registration manager
    // (toolManager), the application (gpsManager), the account (localeProvider), the connected
    // tool's model (pendingItems), the registration source (context) and the currencies (pages).

    private ProductRegistration seeScanRegistration() {
        return (ProductRegistration) registration;
    }

    @Override
    public String getName() {
        return product != null ? ((Product) product).getProductName() : null;
    }

    @Override
    public String getDescription() {
        return seeScanRegistration().getUserDescription();
    }

    @Override
    public void setDescription(String value) {
        seeScanRegistration().setUserDescription(value);
    }

    @Override
    public ConnectedToolModel getConnectedToolModel2() {
        return (ConnectedToolModel) pendingItems;
    }

    @Override
    public DateTime getPurchasedDate2() {
        return seeScanRegistration().getPurchasedDate();
    }

    @Override
    public void setPurchasedDate2(DateTime value) {
        seeScanRegistration().setPurchasedDate(value);
    }

    @Override
    public String getRegistrationSource() {
        return (String) context;
    }

    @Override
    public String getSerialNumber2() {
        return seeScanRegistration().getSerialNumber();
    }

    @Override
    public void setSerialNumber2(String value) {
        seeScanRegistration().setSerialNumber(value);
    }

    @Override
    public float getValue() {
        return seeScanRegistration().getToolValue();
    }

    @Override
    public void setToolValue2(float value) {
        seeScanRegistration().setToolValue(value);
    }

    @Override
    public String getCurrencyCode() {
        return ((LocaleModel) pages).getCurrency(getLocale());
    }

    @Override
    public void setValueCurrency(String value) {
        seeScanRegistration().setToolValueCurrency(value);
    }

    @Override
    public String getModelNumber2() {
        return seeScanRegistration().getModelNumber();
    }

    @Override
    public void setModelNumber2(String value) {
        seeScanRegistration().setModelNumber(value);
    }

    @Override
    public String getPlaceOfPurchase2() {
        return seeScanRegistration().getPlaceOfPurchase();
    }

    @Override
    public void setPlaceOfPurchase2(String value) {
        seeScanRegistration().setPlaceOfPurchase(value);
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public String getThumbnailPath() {
        Product shown = (Product) product;
        if (shown == null) {
            return null;
        }
        return shown.getThumbnailLocalUrl() != null ? shown.getThumbnailLocalUrl() : shown.getThumbnailUrl();
    }

    /** The serial number can be entered only when the tool gave none. */
    @Override
    public boolean isReady() {
        return saveEnabled;
    }

    @Override
    public Product getProduct() {
        return (Product) product;
    }

    /** Saves the registration as a new active record, as the plain registration form does. */
    @Override
    public void registerTool(callbacks.RegistrationCallback callback) {
        ToolRegistrationForm form = new ToolRegistrationForm();
        form.application = (ToolboxApplication) gpsManager;
        form.product = (Product) product;
        form.registration = seeScanRegistration();
        form.registrationManager = (ProductRegistrationManager) toolManager;
        form.registrationSource = (String) context;
        form.registerTool(callback);
    }

    @Override
    public ProductRegistration getRegistration() {
        return seeScanRegistration();
    }

    @Override
    public java.util.Locale getLocale() {
        return ((AccountManager) localeProvider).getLocale();
    }

    public final void disposeSubscriptions() {
        if (toolManager instanceof Disposable) {
            ((Disposable) toolManager).dispose();
        }
        if (readObserver != null) {
            readObserver.dispose();
        }
    }
}
