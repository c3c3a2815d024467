/*
 * Shows the details of one registered product: it reads the registration from the launching
 * intent, fills the product image, link buttons and options menu, and places a set of fragments
 * into container views. The registration, the product repository and the account manager are all
 * reached through registrationState, which initDependencies builds first in onCreate, so every
 * later step depends on that call coming first. Cloud sync and connectivity broadcasts drive
 * refreshes: a local receiver is registered in onCreate, a sync is scheduled on each onStart, and
 * a true connectivity change reloads fragments that were waiting. The receivers, the static
 * connectivity listener and the image loader are released again in onDestroy.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.o_2;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.q2_2;
import androidx.compose.foundation.lazy.staggeredgrid.i_2;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.a_2;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.f1_2;

import app.di.AppComponent;
import app.emoji.KindedFactory;

import com.google.common.reflect.g;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.broadcastReceiver.InternetConnectivityReceiver;
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment2;
import com.welsafen.softwaresolutions.link.fragments.VideosListFragment;
import com.welsafen.softwaresolutions.link.fragments.OrderingInformationFragment;
import com.welsafen.softwaresolutions.link.fragments.RecentRecordedUtilitiesFragment;
import com.welsafen.softwaresolutions.link.fragments.RecentSketchesWidget;
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersWidgetFragment;
import com.welsafen.softwaresolutions.link.fragments.ThermalImagesWidgetFragment;
import com.welsafen.softwaresolutions.link.fragments.RelatedAppsFragment;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RelatedApp;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.services.ToolLockingService;
import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import listeners.ConnectivityListener;
import analytics.AnalyticsTracker;
import lifecycle.ToolFilter;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Activity providing an overview of a registered product.
 */
public class ProductRegistrationDetailsActivity extends BaseActivity implements DialogInterface.OnDismissListener, ConnectivityListener {

    public static final int DEFAULT_STATE = 0;
    /**
     * Resolved per instance from the runtime class, so a subclass gets its own simple name, not
     * this class's.
     */
    public final String className = getClass().getSimpleName();
    public ImageView productImage;
    public TextView titleText;
    public TextView statusText;
    public View placeholderView;
    public TextView subtitleText;
    /**
     * Built for this activity in onCreate and shut down in onDestroy; loadThumbnail uses it, so it
     * must not be called after onDestroy.
     */
    public Picasso imageLoader;
    public NestedScrollView scrollView;
    public ContainerWidget productInfoContainer;
    public ContainerWidget registerContainer;
    public ContainerWidget accessoryContainer;
    public ContainerWidget manualContainer;
    public ContainerWidget relatedAppsContainer;
    public ActionCallback dialogListener;
    public ActionCallback secondaryDialogListener;
    public ContainerWidget fragmentContainer;
    /**
     * Created on the first showRelatedFragment call and reused after that, so it keeps the
     * registration that was current at that moment.
     */
    public ProductRegistrationDetailsState relatedAppState;
    /**
     * Holds the shown registration in field e, the account manager in f and the product repository
     * in g, as the casts below read them; it is null until initDependencies assigns it.
     */
    public i_2 registrationState;
    public MenuItem editMenuItem;
    public Menu optionsMenu;
    public Toolbar toolbar;
    /**
     * Only created on API 24 and up; it stays null otherwise, which is why onDestroy checks it
     * before unregistering.
     */
    public InternetConnectivityReceiver connectivityReceiver;

    public RelativeLayoutWithChevronAnimationOnTouch productPageButton;
    public RelativeLayoutWithChevronAnimationOnTouch partsButton;
    public View requestDemoButton;
    public View requestInfoButton;
    public LinearLayout contentLayout;
    public AnalyticsTracker analyticsTracker;
    public VideosListFragment supportFragment;
    public SupportDocumentsFragment2 featureFragment;
    public RelatedAppsFragment detailsFragment;
    public OrderingInformationFragment serviceFragment;
    public ServiceCentersWidgetFragment pdpFragment;
    /**
     * Registered through LocalBroadcastManager, so it gets only broadcasts sent inside this app;
     * onDestroy nulls it so registerCloudSyncReceiver can register a new one.
     */
    public CloudSyncBroadcastReceiver cloudSyncReceiver;

    /*_________________________Containers_List_____________*/
    public ArrayList<ContainerWidget> containerViews;

    /*-----------------|--------------------------------------
    *  | == onCreate == |                                     |
    * -----------------|-------------------------------------*/

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // super.onCreate runs first, and initDependencies must then run before the intent extras
        // are read, since all of them are stored into or read through registrationState.
        super.onCreate(savedInstanceState);
        /*_________________________Dependencies______________*/
        initDependencies();

        // The flag is only written when the extra is present, so an intent without it leaves
        // registrationState.c as it was.
        if (getIntent().hasExtra("isNewRegistration")) {
            registrationState.c = getIntent().getBooleanExtra("isNewRegistration", false);
        }

        // Related apps are looked up from the repository and attached to the product here, so
        // commitFragments can later decide whether to add the related-apps fragment.
        if (getIntent().hasExtra("extraproductregistration")) {
            this.registrationState.e = (ProductRegistration) getIntent().getExtras().getSerializable("extraproductregistration");
            Product product = ((ProductRegistration) registrationState.e).getProduct();
            if (product != null) {
                ProductRepository productRepository = (ProductRepository) registrationState.g;
                product.setRelatedAppList(productRepository.getRelatedApps(product));
            }

            ProductRegistration registration = (ProductRegistration) this.registrationState.e;
            // The view event is sent only for a registration that has a product and no registered
            // BLE tool; a BLE tool registration, or one without a product, sends nothing.
            if (registration != null && registration.getRegisteredBLETool() == null && ((ProductRegistration) this.registrationState.e).getProduct() != null) {

                // LinkedHashMap keeps insertion order for the event properties; here it holds a
                // single referring-screen entry.
                final AbstractMap<String, String> hashMap = new LinkedHashMap<String, String>();
                hashMap.put("ReferringScreen", "My Tools");
                AnalyticsTracker analyticsTracker = this.analyticsTracker;
                final String toolColor = ((ProductRegistration) this.registrationState.e).getProduct().getProductColor();
                analyticsTracker.track(
                        new DispatchingHandler(AnalyticsCategoryType.P, "View PDP", 14),

                        new KindedFactory("PDP", 0, toolColor, "View"),

                        new q2_2(String.valueOf(((ProductRegistration) this.registrationState.e).getProductId()), ((ProductRegistration) this.registrationState.e).getProductName(), null, hashMap, 16),
                        true);

            }
        }

        final Context context = getApplicationContext();
        // A new loader is built for each screen; onDestroy shuts it down, so image loads end with
        // the screen.
        this.imageLoader = new Picasso.Builder(context).build();

        // The method checks for an existing receiver, so calling it again while one is registered
        // does nothing.
        registerCloudSyncReceiver();
        final ToolboxApplication application;
        synchronized (ToolboxApplication.class) {
            application = ToolboxApplication.instance;
        }
        // The listener is static and shared, so the most recently created screen receives
        // connectivity changes; onDestroy clears it only if it still points at this activity.
        InternetConnectivityReceiver.connectivityListener = this;
        // On API 24 and later CONNECTIVITY_CHANGE is only delivered to receivers registered at
        // runtime, which is done here; on older versions nothing is registered and
        // connectivityReceiver stays null.
        if (Build.VERSION.SDK_INT >= 24) {
            connectivityReceiver = new InternetConnectivityReceiver();
            registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 539 triggers a reload, whatever the result code, a cancel included;
        // the registration is read again first, then the product and its image for the
        // registration's product id.
        if (requestCode == 539) {
            reloadRegistration();
            reloadProduct();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the result stays whatever setResult last set, which
        // is RESULT_CANCELED unless finishWithResult ran.
        finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // The menu is kept so populateMenu can rebuild it later, for example from closeScreen
        // after a sync.
        optionsMenu = menu;
        return populateMenu();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering so a later registerCloudSyncReceiver call
        // creates and registers a fresh one.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cloudSyncReceiver);
        cloudSyncReceiver = null;
        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);
        // Another screen may have replaced the static listener since this one's onCreate; clearing
        // it only when it still equals this keeps that screen's callbacks working.
        if (InternetConnectivityReceiver.connectivityListener == this) {
            InternetConnectivityReceiver.connectivityListener = null;
        }
        if (imageLoader != null) {
            // Shutting down this screen's own loader ends its pending image requests.
            imageLoader.shutdown();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every dismissed dialog resets the edit item to the localized edit title; editMenuItem is
        // set in populateMenu, so the options menu must have been built before a dialog closes.
        editMenuItem.setTitle(getEditTitle());
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up arrow is handled exactly like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a registration with a registered BLE tool stops the tool-locking service, and this
        // activity is stored as the service's current activity before the stop request is sent.
        ProductRegistration registration = (ProductRegistration) this.registrationState.e;
        if (registration != null && registration.getRegisteredBLETool() != null) {
            final SessionActivity currentActivity = ToolLockingService.currentActivity;
            final Intent intent = new Intent(this, ToolLockingService.class);
            ToolLockingService.currentActivity = this;
            this.stopService(intent);
        }


        // The screen view is logged on every resume, not only on creation.
        analyticsTracker.trackScreen(this, "Product Details");
        // The related-app widget is chosen again on each resume, so a companion app installed or
        // removed meanwhile is picked up; before fragmentContainer is assigned nothing happens.
        if (this.fragmentContainer != null) {
            this.showRelatedFragment();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A sync is scheduled on every start, so each return to the screen asks for fresh data.
        scheduleCloudSync();
    }

    @Override
    public ToolFilter getPresenter() {
        // Returns the same registrationState object that getRegistrationManager returns.
        return registrationState;
    }

    public final void addRepairMenuItem(Menu menu, final String productColor, final String s, final String s2) {
        // The label comes from LinkUtils.getLocalizedResources; the listener gets the color, id
        // and name as given, so callers pass the product id already turned into a string.
        menu.add(LinkUtils.getLocalizedResources(this).getString(R.string.request_tool_repair)).setOnMenuItemClickListener(new RequestToolRepairClickListener(this, productColor, s, s2));
    }

    /** The product's own menu items (its repair request), as the tool screens add them. */
    public final void addProductMenuItems(Menu menu, String productColor, String productId, String productName) {
        addRepairMenuItem(menu, productColor, productId, productName);
    }

    public final void addProductHeaderItem(Menu menu, String productColor, String productId, String productName) {
        // Adds the same single repair item as addProductMenuItems.
        addRepairMenuItem(menu, productColor, productId, productName);
    }

    /** Starts the tool's sync again; the screens of tools that sync override it. */
    public void restartSync() {
    }

    public void commitFragments() {
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // Every fragment below is passed to this one a_2 object, and beginTransaction.c() is
        // called once at the end, only when a registration exists; with none, nothing is added.
        a_2 beginTransaction = new a_2(supportFragmentManager);

        ProductRegistration productRegistration = (ProductRegistration) this.registrationState.e;
        if (productRegistration != null) {
            // showRelatedFragment builds and ends its own separate a_2 object before the fragments
            // below are added here.
            this.showRelatedFragment();
            if (((ProductRegistration) registrationState.e).getProduct() != null) {
                List<RelatedApp> relatedAppList = ((ProductRegistration) this.registrationState.e).getProduct().getRelatedAppList();
                // The related-apps fragment is added only when onCreate attached a non-empty list;
                // a null or empty list leaves relatedAppsContainer without it.
                if (relatedAppList != null && !relatedAppList.isEmpty()) {
                    final ContainerWidget relatedAppsContainer = this.relatedAppsContainer;
                    final int id = relatedAppsContainer.getId();
                    final RelatedAppsFragment detailsFragment = this.detailsFragment;
                    beginTransaction.f(detailsFragment, id);
                }
            }

            // pdpFragment is optional, while the accessory, manual and register containers below
            // always receive their fragments.
            if (this.pdpFragment != null) {
                final ContainerWidget productInfoContainer = this.productInfoContainer;
                final int id2 = productInfoContainer.getId();
                final ServiceCentersWidgetFragment pdpFragment = this.pdpFragment;
                beginTransaction.f(pdpFragment, id2);
            }
            final ContainerWidget accessoryContainer = this.accessoryContainer;
            final int id3 = accessoryContainer.getId();
            final SupportDocumentsFragment2 featureFragment = this.featureFragment;
            beginTransaction.f(featureFragment, id3);


            final ContainerWidget manualContainer = this.manualContainer;
            final int id4 = manualContainer.getId();
            final VideosListFragment videosListFragment = this.supportFragment;

            beginTransaction.f(videosListFragment, id4);

            final ContainerWidget registerContainer = this.registerContainer;
            final int id7 = registerContainer.getId();
            final OrderingInformationFragment serviceFragment2 = this.serviceFragment;
            beginTransaction.f(serviceFragment2, id7);

            beginTransaction.c();
        }
    }

    public boolean populateMenu() {
        // Before onCreateOptionsMenu has run there is no menu to fill, so the call reports success
        // and does nothing.
        if (this.optionsMenu == null) {
            return true;
        }
        // Clearing first lets this method run again, as closeScreen does after a sync, without
        // adding duplicate items.
        this.optionsMenu.clear();


        // The edit item is kept in editMenuItem so onDismiss can reset its title; it and the
        // remove item share ProductMenuItemClickListener and differ only by the number passed, 0
        // here and 1 below.
        editMenuItem = this.optionsMenu.add(getEditTitle());
        this.editMenuItem.setOnMenuItemClickListener(new ProductMenuItemClickListener(this, 0));


        // The repair item needs product data, so a registration without a product gets only the
        // edit and remove items, in that order.
        if (((ProductRegistration) registrationState.e).getProduct() != null) {

            String productColor = ((ProductRegistration) registrationState.e).getProduct().getProductColor();
            Menu optionsMenu = this.optionsMenu;
            String valueOf = String.valueOf(((ProductRegistration) registrationState.e).getProductId());
            String productName = ((ProductRegistration) registrationState.e).getProductName();
            addRepairMenuItem(optionsMenu, productColor, valueOf, productName);

        }

        MenuItem menuItem = this.optionsMenu.add(LinkUtils.getLocalizedResources(this).getString(R.string.remove_tool));
        menuItem.setOnMenuItemClickListener(new ProductMenuItemClickListener(this, 1));
        // Always true, so the menu is displayed.
        return true;

    }

    /*-----------------|--------------------------------------
    *  |== UI methods==|                                      |
    * -----------------|-------------------------------------*/


    public final void finishWithResult() {
        // The result is set before finish so the caller receives RESULT_OK, unlike the back key
        // path, which sets no result.
        setResult(RESULT_OK, new Intent());
        this.finish();
    }

    /** The please-wait dialog shown while a removal syncs; showProgress builds it on first use. */
    public com.afollestad.materialdialogs.k_2 progressDialog;

    public void showProgress() {
        // The dialog is built on the first call only and reused after that.
        if (progressDialog == null) {
            final com.afollestad.materialdialogs.h_2 builder = new com.afollestad.materialdialogs.h_2(this);
            builder.a(LinkUtils.getLocalizedResources(this).getString(R.string.please_wait));
            builder.P = false;
            builder.e(0);
            builder.B = false;
            builder.C = false;
            progressDialog = new com.afollestad.materialdialogs.k_2(builder);
        }
        // Showing is skipped when the dialog is already visible, so repeated calls do not stack
        // dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden, so any callback may
        // call it without checking first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The tool screens' sync callbacks close the progress dialog under this name. */
    public final void hideProgress() {
        dismissProgressDialog();
    }

    /** The registration state that the cloud sync callbacks (g kind 11) check and read again. */
    public i_2 getRegistrationManager() {
        return registrationState;
    }

    /** The listener that finishes this screen, for the dialog that tells the tool was deleted. */
    public ActionCallback getFinishOnDismissListener() {
        return secondaryDialogListener;
    }

    /** Shows the registration as read again after a sync: its product, image and menu. */
    public void closeScreen() {
        // The product and its image are reloaded first, then the menu is rebuilt from the current
        // registration.
        reloadProduct();
        populateMenu();
    }

    /** The tool screens' sync callbacks show the registration read again under this name. */
    public void onRegistrationRefreshed() {
        closeScreen();
    }

    public String getEditTitle() {
        // Read from LinkUtils.getLocalizedResources on every call rather than cached.
        return LinkUtils.getLocalizedResources(this).getString(R.string.edit_tool);
    }

    public void loadThumbnail(final Product product) {
        // Three cases: a product with a local thumbnail path loads that file with the default icon
        // as placeholder; a product without one, or no product at all, loads a null path, which in
        // Picasso starts no request and cancels any earlier one on productImage. In every case
        // updateProductUi then runs with the same product, null included.
        if (product != null) {
            if (product.getThumbnailLocalUrl() != null) {
                // The thumbnail value is treated as a local file path, not a URL.
                RequestCreator load = this.imageLoader.load(new File(product.getThumbnailLocalUrl()));
                load.placeholder(R.drawable.default_product_icon);
                load.into(this.productImage);
            } else {
                RequestCreator loadEmpty = this.imageLoader.load((String) null);
                loadEmpty.into(this.productImage);
            }
        } else {
            RequestCreator loadEmpty = this.imageLoader.load((String) null);
            loadEmpty.into(this.productImage);
        }
        updateProductUi(product);
    }

    public final void updateButtons(final Product product) {
        // A null product leaves all four buttons exactly as they were.
        if (product != null) {
            // The product page button needs both a page URL and an active product; an active
            // product with no page URL, for example, hides it.
            if (product.getProductPageUrl() == null || !product.isActive()) {
                productPageButton.setVisibility(View.GONE);
            } else {
                productPageButton.setVisibility(View.VISIBLE);
                productPageButton.setOnClickListener(new ProductLinkClickListener(ProductRegistrationDetailsActivity.this, product, 0));
            }

            // Parts are offered only when the product has parts and the account's country code
            // equals US ignoring case: "us" shows the button, "CA" hides it.
            if (product.hasParts()) {
                AccountManager accountManager = (AccountManager) this.registrationState.f;
                accountManager.getCountryCode();
                boolean isCountryServedByParts = accountManager.getCountryCode().equalsIgnoreCase("US");
                if (isCountryServedByParts) {
                    partsButton.setVisibility(View.VISIBLE);
                    partsButton.setOnClickListener(new ProductLinkClickListener(this, product, 1));
                } else {
                    partsButton.setVisibility(View.GONE);
                }
            } else {
                partsButton.setVisibility(View.GONE);
            }
            // Request-info and request-demo each need their own enabled flag plus an active
            // product; their click listeners are set even when the button is hidden, with numbers
            // 3 and 2 telling them apart from the page (0) and parts (1) listeners.
            requestInfoButton.setVisibility((product.isRequestInfoEnabled() && product.isActive()) ? View.VISIBLE : View.GONE);
            requestInfoButton.setOnClickListener(new ProductLinkClickListener(this, product, 3));
            requestDemoButton.setVisibility((product.isRequestDemoEnabled() && product.isActive()) ? View.VISIBLE : View.GONE);
            requestDemoButton.setOnClickListener(new ProductLinkClickListener(this, product, 2));
        }
    }

    /*-----------------|--------------------------------------
    *  | =Init Methods=|                                      |
    * -----------------|-------------------------------------*/

    public void initDependencies() {
        // Every field set here is read later in onCreate, so this must run before the intent is
        // handled; the sync service is created for this screen and scheduleCloudSync uses it on
        // each onStart.
        AppComponent component = ToolboxApplication.component;
        this.accountManager = component.getSessionManager();
        this.cloudSyncService = new CloudSyncServicePostLollipop();
        this.analyticsTracker = component.settingsProvider.get();


        // Assigned last; onCreate reads and writes it right after this returns.
        this.registrationState = component.createGridLayoutState();
    }

    /*-----------------|--------------------------------------
    *  |=Common Methods|                                      |
    * -----------------|-------------------------------------*/

    public void refreshFragments() {
        // Runs when connectivity comes back: each fragment is touched only if it exists, is
        // attached, and has its own pending flag set, so fragments that already loaded are left
        // alone.
        if (featureFragment != null && featureFragment.isAdded()) {
            if (featureFragment.isDownloadPending) {
                featureFragment.loadDocuments();
            }
        }

        if (detailsFragment != null && detailsFragment.isAdded()) {
            // For the related-apps fragment the view state is reset and its title hidden before
            // its presenter is asked to refresh.
            if (detailsFragment.loading) {
                detailsFragment.updateViewState(0, true);
                detailsFragment.titleText.setVisibility(View.INVISIBLE);
                detailsFragment.presenter.refresh();
            }
        }

        if (supportFragment != null && supportFragment.isAdded()) {
            if (supportFragment.openedFromSupportLibrary) {
                supportFragment.loadVideos();
            }
        }

        if (serviceFragment != null && serviceFragment.isAdded()) {
            if (serviceFragment.pendingRefresh) {
                serviceFragment.fetchOrderingInformation();
            }
        }

        if (pdpFragment != null && pdpFragment.isAdded()) {
            if (pdpFragment.flagPending) {
                pdpFragment.showReadyState();
            }
        }

    }


    public void registerCloudSyncReceiver() {
        // The null check keeps a single registration; the filter holds the four cloud sync action
        // strings the callback is built for.
        if (cloudSyncReceiver == null) {
            cloudSyncReceiver = new CloudSyncBroadcastReceiver(new g(this, 11));
            final IntentFilter intentFilter = f1_2.m("CLOUD_NORMAL_SYNC_FINISHED", "CLOUD_SYNC_STARTED", "CLOUD_TOOL_SYNC_FINISHED", "CLOUD_SYNC_ERROR");
            LocalBroadcastManager.getInstance(this).registerReceiver(cloudSyncReceiver, intentFilter);
        }
    }

    public final void openUrl(final String s) {
        // The system chooses the app that opens the URI; Uri.parse does not validate the string,
        // so a malformed value still builds an intent.
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(s));
        this.startActivity(intent);
    }

    public void updateProductUi(final Product product) {


        // runOnUiThread runs the update at once when already on the main thread and posts it
        // otherwise, so this may be called from a background thread.
        this.runOnUiThread(new o_2(this, product, 10));
    }


    public void setupContainers() {
        // A fresh list is built on every call before the fragments are committed; the related-apps
        // and related-widget containers are not part of it.
        containerViews = new ArrayList();
        containerViews.add(productInfoContainer);
        containerViews.add(accessoryContainer);
        containerViews.add(manualContainer);
        containerViews.add(registerContainer);
        commitFragments();
    }

    // Shows the widget of an installed companion app that matches the registered product
    public final void showRelatedFragment() {
        // The state object is made once with the registration current at that moment; later calls
        // reuse it even if registrationState.e has changed since.
        if (this.relatedAppState == null) {
            final ProductRegistration registration = (ProductRegistration) this.registrationState.e;
            final ProductRegistrationDetailsState relatedAppState = new ProductRegistrationDetailsState();
            relatedAppState.activity = this;
            relatedAppState.registration = registration;
            this.relatedAppState = relatedAppState;

        }
        final ProductRegistrationDetailsState relatedAppState2 = this.relatedAppState;
        final View fragmentContainer = this.fragmentContainer;

        final ProductRegistrationDetailsActivity activity = relatedAppState2.activity;
        final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // A new a_2 object is started on every call but only ended through c() when a widget
        // fragment is chosen.
        a_2 beginTransaction = new a_2(supportFragmentManager);


        // With no container assigned yet the method does nothing more, and visibility is left
        // unchanged.
        if (fragmentContainer != null) {

            ProductRegistration productRegistration = relatedAppState2.registration;
            if (productRegistration != null && productRegistration.getProduct() != null) {

                PackageManager packageManager = activity.getPackageManager();
                // Each companion package is paired with one product server id: the thermal package
                // with 1397, the sketch package with 956 and the geolink package with 1006;
                // package checks run on every call.
                relatedAppState2.isEditable = LinkUtils.isPackageInstalled(packageManager, "com.welsafen.softwaresolutions.thermal");

                relatedAppState2.isSaved = productRegistration.getProduct().getServerId() == 1397;

                PackageManager packageManager2 = activity.getPackageManager();
                relatedAppState2.isDirty = LinkUtils.isPackageInstalled(packageManager2, "com.welsafen.softwaresolutions.ridgidsketch");

                relatedAppState2.isRegistered = productRegistration.getProduct().getServerId() == 956;

                PackageManager packageManager3 = activity.getPackageManager();
                relatedAppState2.isWarrantyValid = LinkUtils.isPackageInstalled(packageManager3, "com.welsafen.softwaresolutions.android.geolink.activities");

                relatedAppState2.isDeleted = productRegistration.getProduct().getServerId() == 1006;


                // A product's server id can equal at most one of the three ids, so at most one
                // pair can hold; for example, id 956 with the sketch package installed shows
                // RecentSketchesWidget, while id 956 without it hides the container.
                if ((relatedAppState2.isEditable && relatedAppState2.isSaved) || (relatedAppState2.isDirty && relatedAppState2.isRegistered) || (relatedAppState2.isWarrantyValid && relatedAppState2.isDeleted)) {

                    // The pairs are checked thermal first, then sketches, then recorded utilities,
                    // and each chosen fragment receives the product under the key extraProduct.
                    if (productRegistration.getProduct() == null || !(relatedAppState2.isEditable && relatedAppState2.isSaved)) {
                        if (productRegistration.getProduct() == null || !(relatedAppState2.isDirty && relatedAppState2.isRegistered)) {
                            if (productRegistration.getProduct() == null || !(relatedAppState2.isWarrantyValid && relatedAppState2.isDeleted)) {
                            } else {
                                final Product product = productRegistration.getProduct();
                                final Bundle arguments = new Bundle();
                                arguments.putSerializable("extraProduct", product);
                                relatedAppState2.fragment = new RecentRecordedUtilitiesFragment();
                                relatedAppState2.fragment.setArguments(arguments);
                                beginTransaction.f(relatedAppState2.fragment, fragmentContainer.getId());
                            }
                        } else {
                            final Product product = productRegistration.getProduct();
                            final Bundle arguments = new Bundle();
                            arguments.putSerializable("extraProduct", product);
                            relatedAppState2.fragment = new RecentSketchesWidget();
                            relatedAppState2.fragment.setArguments(arguments);
                            beginTransaction.f(relatedAppState2.fragment, fragmentContainer.getId());
                        }
                    } else {
                        final Product product = productRegistration.getProduct();
                        final Bundle arguments = new Bundle();
                        arguments.putSerializable("extraProduct", product);
                        relatedAppState2.fragment = new ThermalImagesWidgetFragment();
                        relatedAppState2.fragment.setArguments(arguments);
                        beginTransaction.f(relatedAppState2.fragment, fragmentContainer.getId());
                    }
                    beginTransaction.c();
                    // The container is made visible only after a widget was passed on, and the
                    // return skips the hiding below.
                    fragmentContainer.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // No product, or no installed package matching the product's server id, hides the
            // container.
            fragmentContainer.setVisibility(View.GONE);

        }
    }

    public void reloadProduct() {
        final ProductRegistration registration = (ProductRegistration) this.registrationState.e;
        // Without a registration nothing is reloaded and the current image stays.
        if (registration != null) {

            final int productId = registration.getProductId();
            // The product is fetched through registrationState.d by the registration's product id
            // rather than taken from the registration object; loadThumbnail also handles a null
            // result.
            this.loadThumbnail(registrationState.d(productId));
        }
    }

    public final void setupToolbar() {
        // The toolbar must become the action bar before getSupportActionBar is used, or the calls
        // below get null.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(LinkUtils.getLocalizedResources(this).getString(R.string.tool_details));

        // NestedScrollView has its own scroll-change listener that works on all API levels, unlike
        // the View method of the same name, which needs API 23.
        scrollView.setOnScrollChangeListener(new ProductDetailsActionHandler(this, 0));

    }

    public final void scheduleUpdate(final ProductRegistration productRegistration) {
        // Does nothing once the screen is finishing; otherwise the update runs 650 ms later on the
        // looper of the calling thread, which must have one for the Handler to be created.
        if (!this.isFinishing()) {
            new Handler().postDelayed(new o_2(this, productRegistration, 9), 650L);
        }
    }

    /** Asks to confirm with this message; "yes" runs dialogListener (as showConfirmDialog). */
    public void showConfirmationDialog(final String message) {
        showConfirmDialog(message);
    }

    public void showConfirmDialog(final String s) {
        // Only the yes button gets a listener, dialogListener as it is at call time, so it must be
        // assigned before this runs; the no button gets null.
        DialogHelper.createTwoButtonDialog(this, null, s, LinkUtils.getLocalizedResources(this).getString(R.string.yes), this.dialogListener, LinkUtils.getLocalizedResources(this).getString(R.string.no), null).show();
    }

    /*-----------------|--------------------------------------
    *  | === Actions   |                                      |
    * -----------------|-------------------------------------*/


    public void scheduleCloudSync() {
        this.cloudSyncService.scheduleSync(this, null);
    }

    public void reloadRegistration() {
        // Asks registrationState to read the registration again; onActivityResult follows this
        // with reloadProduct.
        this.registrationState.i();
    }

    @Override
    public final void onConnectivityChanged(boolean z) {
        // Only a true value refreshes the fragments; a false value does nothing.
        if (z) {
            refreshFragments();
        }
    }
}
