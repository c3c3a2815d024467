/*
 * Runs the main tab screen and routes whatever intent opens it. onCreate fills a BaseToolViewModel
 * with managers from the application component. It then handles, in order, a push-notification
 * extra, a QR or surveys view link, and product extras sent by another app; those extras lead to
 * the tool details screen, a thumbnail download, or the edit-tool screen. onNewIntent repeats the
 * notification and link routing for later intents. setupTabs builds the progress dialog, tab
 * listener and pager adapter, and the open tab outlives recreation through currentTab, saved under
 * "lastPageSelected".
 */
package com.welsafen.softwaresolutions.link.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.customViews.NonSwipeableViewPager;
import com.welsafen.softwaresolutions.link.customViews.TabLayout;
import com.welsafen.softwaresolutions.link.dal.remote.RedirectUrlRemoteRepo;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.fragments.QrCodeLoadingDialogFragment;
import com.welsafen.softwaresolutions.link.fragments.ServiceAppointmentFragment;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.NotificationSyncManager;
import com.welsafen.softwaresolutions.link.managers.ProductImageManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.RedirectUrlManager;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager;
import com.welsafen.softwaresolutions.link.model.LinkNotification;
import com.welsafen.softwaresolutions.link.model.LinkNotificationAction;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.utils.QrLinkUtils;
import com.welsafen.softwaresolutions.link.utils.RateAppPromptCallback;
import com.welsafen.softwaresolutions.link.viewmodels.BaseToolViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver;
import com.welsafen.softwaresolutions.link.viewmodels.ResetReferenceRunnable;

import adapters.ToolsPagerAdapter;
import analytics.AnalyticsTracker;
import app.ble.ProductRegistrationLauncher;
import compat.ContextColorHelper;
import app.di.AppComponent;
import app.emoji.KindedFactory;
import app.link.repository.PreferencesProvider;
import lifecycle.ToolFilter;
import io.reactivex.rxjava3.core.Observable;
import schedulers.SchedulerProvider;
import org.androidannotations.api.BackgroundExecutor;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class MainTabsActivity extends BaseActivityWithoutPermissions {

    /**
     * Index of the My Tools tab, as selectTab maps 0 to it; it is the starting value of
     * currentTab.
     */
    public static final int DEFAULT_TAB = 0;

    public TabLayout tabLayout;

    public NonSwipeableViewPager viewPager;

    public BaseToolViewModel viewModel;

    public ToolsPagerAdapter pagerAdapter;

    /** The pager adapter, which the tab bar tells of the page it selects (as onBackPressed does). */
    public ToolsPagerAdapter tabIndicator;

    /** The pager adapter again, as MainTabsCallback reads its first page. */
    public ToolsPagerAdapter helper;

    /**
     * Tab index written to the saved state. onBackPressed resets it to 0 together with the pager
     * and adapter so that all three agree.
     */
    public int currentTab = DEFAULT_TAB;

    /**
     * Set in setupTabs and also stored as the pager adapter's sharedState, whose d field
     * onBackPressed casts back to this activity.
     */
    public com.google.common.reflect.g tabSelectedListener;

    /**
     * Its storage is a PreferencesProvider. The rating-prompt code casts it to that type to reach
     * the preferences, so it must stay one.
     */
    public FragmentActionHandler usageTracker;

    public AnalyticsTracker analyticsTracker;

    /**
     * Built in setupTabs and null until then, which is why onCreate and dismissProgressDialog
     * check for null before using it.
     */
    public com.afollestad.materialdialogs.k_2 progressDialog;

    public QrCodeLoadingDialogFragment serviceFragment;

    /**
     * Action of the current intent, read by the link checks. It is set back to null once a QR or
     * surveys link has been routed.
     */
    public String pendingAction = null;

    // region Lifecycle Callbacks

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results that carry data are handled; a cancelled screen or a null intent
        // falls through with no effect.
        if (resultCode == RESULT_OK && data != null) {

            // Request 423 is the one openEditTool starts; 1312 is accepted as well, but only when
            // the result carries a registration.
            if ((requestCode == 423 || requestCode == 1312) && data.hasExtra("extraProductRegistration")) {

                final ProductRegistration registratedProduct = (ProductRegistration) data
                        .getSerializableExtra("extraProductRegistration");
                if (registratedProduct != null) {

                    // For 1312 the My Tools tab is selected first, so that tab is showing beneath
                    // the details screen.
                    if (requestCode == 1312) {
                        selectTab(0);
                    }

                    // Passes true here, while openToolDetails passes false for a registration that
                    // already existed.
                    ProductRegistrationLauncher.launchDetailsActivity(this, registratedProduct, true);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        ToolsPagerAdapter adapter = this.pagerAdapter;
        // The adapter tracks this position because setupTabs adds it as the pager's page change
        // listener.
        int selectedPosition = adapter.selectedPosition;
        // Expanded service appointment page handles back itself
        if (selectedPosition == 2) {
            ServiceAppointmentFragment serviceAppointmentFragment = adapter.serviceAppointmentFragment;
            if (serviceAppointmentFragment != null) {
                // Returning here consumes the back press, so the activity stays open while the
                // fragment closes its expanded view.
                serviceAppointmentFragment.controller.onCloseNoop();
                return;
            }
        }
        // The notifications page goes back to the first tab
        if (selectedPosition == 4 && adapter.fifthFragment != null) {
            MainTabsActivity activity = (MainTabsActivity_) adapter.sharedState.d;
            activity.viewPager.setCurrentItem(0);
            activity.pagerAdapter.setSelectedPosition(0);
            activity.currentTab = 0;
        } else {
            // Any other page, or a page whose fragment is not yet created, gets the default back
            // handling.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All dependencies come from the static application component, so it must already be set
        // when this activity is created.
        AppComponent component = ToolboxApplication.component;
        accountManager = component.provideSyncScheduler();
        ActionDispatcher applicationModule = component.appModule;
        cloudSyncService = new CloudSyncServicePostLollipop();
        PreferencesProvider preferencesProvider = new PreferencesProvider((ToolboxApplication) applicationModule.application);
        FragmentActionHandler tracker = new FragmentActionHandler(preferencesProvider, 25);
        // The storage is assigned again after construction; trackAppUsage and the rating prompts
        // cast it to PreferencesProvider.
        tracker.storage = preferencesProvider;
        usageTracker = tracker;
        analyticsTracker = (AnalyticsTracker) component.analyticsTrackerProvider.get();

        ToolboxApplication application = (ToolboxApplication) applicationModule.application;
        ProductRepository productRepository = component.provideProductRepository();
        ProductRegistrationManager productRegistrationManager = component.provideProductRegistrationManager();
        ProductImageManager productImageManager = component.provideProductImageManager();
        AccountManager accountManager = component.provideAccountManager();
        RedirectUrlManager redirectUrlManager = new RedirectUrlManager(new RedirectUrlRemoteRepo());
        RegisteredToolSyncManager registeredToolSyncManager = component.provideRegisteredToolSyncManager();
        NotificationSyncManager notificationSyncManager = component.provideNotificationSyncManager();
        // The view model is wired by hand. Its item lists start empty, and product, model and
        // serial number stay unset until the intent extras below fill them.
        BaseToolViewModel model = new BaseToolViewModel();
        model.application = application;
        model.productRepository = productRepository;
        model.productRegistrationManager = productRegistrationManager;
        model.productImageManager = productImageManager;
        model.accountManager = accountManager;
        model.items = new ArrayList<>();
        model.relatedItems = new ArrayList<>();
        model.redirectUrlManager = redirectUrlManager;
        model.registeredToolSyncManager = registeredToolSyncManager;
        model.notificationSyncManager = notificationSyncManager;
        viewModel = model;

        // The notification extra is handled before link routing, so one intent can trigger both a
        // notification and a link action.
        if (getIntent().hasExtra("EXTRA_NOTIFICATION")) {
            LinkNotification pushNotification = (LinkNotification) getIntent().getSerializableExtra("EXTRA_NOTIFICATION");

            String location = getIntent().getStringExtra("EXTRA_LOCATION");

            handleNotification(pushNotification, location);
        }

        if (getIntent() != null) {
            pendingAction = getIntent().getAction();
        }

        // For a QR link, pendingAction is cleared so the action is not handled again. Registration
        // starts 100 ms later through QrCodeRegistrationRunnable mode 0; navigateToSurveys posts
        // mode 1 with the same delay.
        if (getIntent() != null && QrLinkUtils.INSTANCE.isViewActionWithUrlPart(getIntent(), pendingAction, "/qr")) {
            pendingAction = null;
            new Handler().postDelayed(new QrCodeRegistrationRunnable(this, 0), 100L);
        } else if (getIntent() != null && QrLinkUtils.INSTANCE.isViewActionWithUrlPart(getIntent(), pendingAction, "/surveys")) {
            pendingAction = null;
            navigateToSurveys();
        } else if (getIntent() != null && getIntent().getExtras() != null) {

            // getInt returns 0 when the extra is missing, and 0 then means no product, so extras
            // without a product id open nothing.
            int productId = getIntent().getExtras().getInt("EXTRA_PRODUCT_ID");
            String productModel = getIntent().getExtras().getString("EXTRA_MODEL");
            String serialNumber = getIntent().getExtras().getString("EXTRA_SERIAL_NUMBER");
            String appName = getIntent().getExtras().getString("EXTRA_SATELLITE_APP_NAME");
            viewModel.productId = productId;
            viewModel.model = productModel;
            viewModel.serialNumber = serialNumber;
            viewModel.appName = appName;

            if (productId != 0) {

                // The String round trip returns the same int; for example, 57 becomes "57" and
                // then 57 again.
                viewModel.product = viewModel.productRepository.findByProductId(Integer.parseInt(String.valueOf(productId)));

                Product selectedProduct = viewModel.product;
                // The download branch runs only when the product exists, its thumbnail is not
                // local or its white background is not yet removed, and the network is up. In
                // every other case, including a null product, openToolDetails runs at once.
                if (selectedProduct != null && (selectedProduct.getThumbnailLocalUrl() == null
                        || !viewModel.product.isWhiteBackgroundRemoved())
                        && LinkUtils.isNetworkConnected(this)) {

                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                    String productIdText = String.valueOf(productId);
                    // Load the thumbnail only when no download is running
                    if (viewModel.thumbnailObserver == null || viewModel.thumbnailObserver.isDisposed()) {
                        // The new observer is stored before subscribing, so the disposal check
                        // above sees a download that is still running.
                        viewModel.thumbnailObserver = new GpsTimeoutObserver(viewModel, 3);
                        String thumbnailUrl = viewModel.product.getThumbnailUrl();
                        // doFinally runs ResetReferenceRunnable both when the download ends and
                        // when it is disposed.
                        viewModel.productImageManager.downloadThumbnail(thumbnailUrl, productIdText)
                                .subscribeOn(SchedulerProvider.mainThread())
                                .observeOn(SchedulerProvider.mainThread())
                                .doFinally(new ResetReferenceRunnable(viewModel, 0))
                                .subscribe(viewModel.thumbnailObserver);
                    }
                } else {
                    // For example, a found product with a local thumbnail and its background
                    // removed goes straight here, without a dialog or a download.
                    openToolDetails();
                }
            }
        }
        // Runs on every create, whatever the intent held.
        viewModel.accountManager.checkForNewNotifications();
    }

    @Override
    public final void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Without setIntent, getIntent would keep returning the launch intent and the new extras
        // would never be read.
        setIntent(data);

        pendingAction = getIntent().getAction();

        if (getIntent().hasExtra("EXTRA_NOTIFICATION")) {
            LinkNotification pushNotification = (LinkNotification) getIntent().getSerializableExtra("EXTRA_NOTIFICATION");

            String location = getIntent().getStringExtra("EXTRA_LOCATION");

            handleNotification(pushNotification, location);
        }

        // Unlike onCreate, product extras are not handled here; only notification, QR and surveys
        // intents are routed.
        if (getIntent() != null && QrLinkUtils.INSTANCE.isViewActionWithUrlPart(getIntent(), pendingAction, "/qr")) {
            pendingAction = null;
            new Handler().postDelayed(new QrCodeRegistrationRunnable(this, 0), 100L);
        } else if (getIntent() != null && QrLinkUtils.INSTANCE.isViewActionWithUrlPart(getIntent(), pendingAction, "/surveys")) {
            pendingAction = null;
            navigateToSurveys();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // selectTab ignores indices outside 0–3; a saved 4 (the notifications page) leaves the tab
        // bar as it is.
        selectTab(savedInstanceState.getInt("lastPageSelected"));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("lastPageSelected", currentTab);
    }

    // endregion

    // region Other Callbacks

    public final void handleNotification(LinkNotification pushNotification, String location) {

        // Notifications with any other action, and null ones, are ignored completely: nothing is
        // logged, saved or opened.
        if (pushNotification != null && pushNotification.getAction() == LinkNotificationAction.TAKE_USER_TO_TOOL_DETAILS_SCREEN) {

            // Each of these three lookups may return null; the code below checks each one before
            // use.
            final ProductRegistration productRegistration = viewModel
                    .productRegistrationManager.findByServerId(pushNotification.getProductRegistrationId());

            final Product product = viewModel.productRepository.findByProductId(pushNotification.getProductId());

            final RegisteredBLETool registeredTool = viewModel.registeredToolSyncManager.findToolByConnectedId(pushNotification.getConnectedToolId());

            final AbstractMap<String, String> analyticsData = new LinkedHashMap<>();

            // The serial number comes from the registration first, then from the connected BLE
            // tool, and is null if neither is found.
            final String serialNumber = productRegistration != null ? productRegistration.getSerialNumber() :
                    registeredTool != null ? registeredTool.getSerialNumber() : null;

            analyticsData.put("SerialNumber", serialNumber);
            analyticsData.put("Action", String.valueOf(pushNotification.getAction().getAction()));

            final String productName = product != null ? product.getProductName() : null;
            // The SKU dimension is the product's server id as text, or null when the product is
            // unknown.
            final String skuNumber = product != null ? String.valueOf(product.getServerId()) : null;

            analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Open Push Notification", 14),
                    new KindedFactory(location, 0, product != null ? product.getProductColor() : null,
                            "Notification-Click"),
                    new q2_2(skuNumber, productName, null, analyticsData, 16),
                    true);

            // Mark the notification as opened and not yet synchronized
            NotificationSyncManager notificationSyncManager = viewModel.notificationSyncManager;
            pushNotification.setDisplayStatus(2);
            pushNotification.setSynchronized(false);
            // The changed status is saved locally before the asynchronous chain starts.
            notificationSyncManager.getDatabase().saveNotification(pushNotification);

            // The result reaches SwitchingObserver on the main thread.
            Observable.just(pushNotification)
                    .concatMap(new MainTabsCallback(this, 1))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new SwitchingObserver(this, pushNotification, 0));
        }
    }

    /** The retry of the survey-load error dialog: the surveys flow starts again. */
    public final void onActionCompleted() {
        navigateToSurveys();
    }

    public final void navigateToSurveys() {
        // Uses the same 100 ms delay as the QR path; mode 1 of the runnable starts the surveys
        // flow.
        new Handler().postDelayed(new QrCodeRegistrationRunnable(this, 1), 100L);
    }

    public final void trackSurveyEvent(String eventCategory, String eventAction, String eventName, String label) {
        // The locale code and the QR code label go into the custom dimensions; this logs with the
        // final flag set to true.
        final String lang = LinkUtils.getLocaleCode();
        final AbstractMap<String, String> lcdAnalytics = new LinkedHashMap<>();
        lcdAnalytics.put("QrCode", label);
        analyticsTracker.logEvent(
                new DispatchingHandler(AnalyticsCategoryType.S, eventAction, 14),
                new KindedFactory(eventCategory, 0, null, eventName),
                new q2_2(null, null, lang, lcdAnalytics, 16),
                true);

    }

    /**
     * Static, and unlike trackSurveyEvent it logs with the final flag false and a fixed "Survey
     * Screen" category.
     */
    public static void trackLoanerSurveyQrCode(MainTabsActivity activity, String eventName, String label) {

        String lang = LinkUtils.getLocaleCode();

        AbstractMap<String, String> recommendedCustomizedDimensions = new LinkedHashMap<>();
        recommendedCustomizedDimensions.put("QrCode", label);

        activity.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.I, eventName, 14),
                new KindedFactory("Survey Screen", 0, null, "LoanerSurvey-Loaded"),
                new q2_2(null, null, lang, recommendedCustomizedDimensions, 16), false);
    }

    public void showRatePopup() {

        FragmentActionHandler tracker = usageTracker;
        long currentTimeMillis = System.currentTimeMillis();
        ((PreferencesProvider) tracker.storage).preferences.edit().putLong("wasPopupShownToday", currentTimeMillis).commit();

        FragmentActionHandler callbackTracker = usageTracker;
        AnalyticsTracker callbackAnalytics = analyticsTracker;
        RateAppPromptCallback okCallback = new RateAppPromptCallback(this, callbackTracker, callbackAnalytics);
        // The two callbacks are built with different constructors and serve the "yes" and "not
        // really" buttons.
        RateAppPromptCallback cancelCallback = new RateAppPromptCallback(callbackAnalytics, callbackTracker, this, 2);

        // The message is the enjoying_link format string filled with the brand name.
        DialogHelper.createTwoButtonActivityDialog(this, null,
                String.format(LinkUtils.getLocalizedResources(this).getString(R.string.enjoying_link),
                        LinkUtils.getLocalizedResources(this).getString(R.string.brand)),
                LinkUtils.getLocalizedResources(this).getString(R.string.yes), okCallback,
                LinkUtils.getLocalizedResources(this).getString(R.string.not_really), cancelCallback).show();
    }

    public void showRateLaterPopup() {

        FragmentActionHandler tracker = usageTracker;
        long currentTimeMillis = System.currentTimeMillis();
        ((PreferencesProvider) tracker.storage).preferences.edit().putLong("wasPopupShownToday", currentTimeMillis).commit();

        LinkUtils.showRatingPrompt(this, usageTracker, analyticsTracker);
    }

    // endregion

    // region Public Methods

    public final void awaitTabsReady(boolean enabled) {
        // Retry without arguments resubscribes after every error. Each 100 ms timeout therefore
        // restarts the whole chain, and this repeats until one item passes the filter; take(1)
        // then ends it and FlagConsumer receives the flag.
        Observable.create(new MainTabsCallback(this, 5))
                .filter(new androidx.compose.animation.core.x_2(24))
                .map(new MainTabsCallback(this, 0))
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                .observeOn(SchedulerProvider.mainThread())
                .take(1L)
                .timeout(100L, TimeUnit.MILLISECONDS)
                .retry()
                .subscribe(new FlagConsumer(enabled));
    }

    public final void showSurveyLoadError(ActionCallback retryCallback, String qrCode) {
        // The progress dialog is closed first so it does not stay on top of the error dialog.
        dismissProgressDialog();
        String message = LinkUtils.getLocalizedResources(this).getString(R.string.no_internet_connection);
        String retryText = LinkUtils.getLocalizedResources(this).getString(R.string.retry);
        trackSurveyEvent("Survey Load Pop-up", "Retry Loading Loaner Survey From QR Code", "Retry-Click", qrCode);
        String cancelText = LinkUtils.getLocalizedResources(this).getString(R.string.cancel);
        trackSurveyEvent("Survey Load Pop-up", "Cancel Loading Loaner Survey From QR Code", "Cancel-Click", qrCode);
        // The cancel button has no callback, so it only closes the dialog; the retry callback
        // leads back to the surveys flow.
        DialogHelper.createTwoButtonDialog(this, null, message, retryText, retryCallback, cancelText, null).show();
    }

    public final void openToolDetails() {
        // A SQL failure also yields null here, so errors fall through to the edit-tool path.
        final ProductRegistration productRegistration = findProductRegistration();
        if (productRegistration != null) {
            ProductRegistrationLauncher.launchDetailsActivity(this, productRegistration, false);
        } else {
            // Uses the id, model and serial number that onCreate copied from the intent extras.
            openEditTool(viewModel.productId, viewModel.model, viewModel.serialNumber);
        }
    }

    public final void openEditTool(int productId, String model, String serialNumber) {

        final Product tool = viewModel.productRepository.findByProductId(productId);

        // An unknown product id stops here with a one-button "not supported" dialog, and no screen
        // opens.
        if (tool == null) {
            DialogHelper.createOneButtonDialog(this, null, LinkUtils.getLocalizedResources(this).getString(R.string.product_is_not_supported),
                    LinkUtils.getLocalizedResources(this).getString(R.string.ok), null).show();
            return;
        }

        Intent intent = new Intent(this, EditToolActivity_.class);
        intent.putExtra("extraObject", tool);
        intent.putExtra("EXTRA_MODEL", model);
        intent.putExtra("EXTRA_COMES_FROM_SATELITTE_APP", true);
        intent.putExtra("EXTRA_SERIAL_NUMBER", serialNumber);
        intent.putExtra("EXTRA_SATELLITE_APP_NAME", viewModel.appName);
        // The cast picks the Serializable overload of putExtra, so the extra is stored explicitly
        // as null.
        intent.putExtra("extraConnectedToolModel", (Serializable) null);
        // The result comes back to onActivityResult as request 423.
        startActivityForResult(intent, 423);
    }

    public final ProductRegistration findProductRegistration() {

        ProductRegistration result;
        try {
            // Without a serial number the registration is looked up by product id alone; with one,
            // both values must match.
            if (LinkUtils.isNullOrEmpty(viewModel.serialNumber)) {
                result = viewModel.productRegistrationManager.dataAccess.find(viewModel.productId);
                // The Product is attached only when the registration's product id is non-zero.
                if (result != null && result.getProductId() != 0) {
                    result.setProduct(viewModel.productRepository.findByProductId(result.getProductId()));
                }
            } else {
                result = viewModel.productRegistrationManager.dataAccess.findByProductIdAndSerialNumber(viewModel.productId,
                        viewModel.serialNumber);
                if (result != null && result.getProductId() != 0) {
                    result.setProduct(viewModel.productRepository.findByProductId(result.getProductId()));
                }
            }
        } catch (SQLException e) {
            // The exception is printed and null is returned, so callers treat a database error the
            // same as no registration.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public final void setupTabs() {

        // The dialog is configured with a localized "please wait" text and a white rounded
        // background.
        com.afollestad.materialdialogs.h_2 builder = new com.afollestad.materialdialogs.h_2(this);
        builder.P = false;
        builder.e(1);
        builder.B = false;
        builder.C = false;
        builder.a(LinkUtils.getLocalizedResources(this).getString(R.string.please_wait));
        progressDialog = new com.afollestad.materialdialogs.k_2(builder);
        progressDialog.getWindow().setBackgroundDrawable(ContextColorHelper.getDrawable(this, R.drawable.bg_white_rounded_no_stroke));

        // The cast succeeds only because the running instance is MainTabsActivity_; a plain
        // MainTabsActivity would throw ClassCastException.
        MainTabsActivity_ activity = (MainTabsActivity_) this;
        viewModel.composeHandler = new androidx.activity.compose.b_2(activity, 14);

        tabSelectedListener = new com.google.common.reflect.g(activity, 9);
        tabLayout.setOnTabSelectedListener(tabSelectedListener);

        pagerAdapter = new ToolsPagerAdapter(getSupportFragmentManager(), 1);
        // The same adapter instance is kept in three fields, so a page change seen through any of
        // them is seen by all.
        tabIndicator = pagerAdapter;
        helper = pagerAdapter;

        // This is the link onBackPressed follows to reach the activity from the adapter.
        pagerAdapter.sharedState = tabSelectedListener;

        viewPager.setSwipeDurationAnimation(0);
        viewPager.setAdapter(pagerAdapter);
        // The adapter follows the page shown, also the notifications page that My Tools' bell opens.
        viewPager.addOnPageChangeListener(pagerAdapter);
        viewPager.setEnabled(false);
        // A ViewPager keeps this many pages alive on each side of the current one, so the tabs
        // keep their state when switched.
        viewPager.setOffscreenPageLimit(3);

        // MainTabsTask runs on the background executor after the pager is set up.
        BackgroundExecutor.execute(new MainTabsTask(activity));
    }

    public final void selectTab(int index) {
        // Any index other than 0–3 matches no case and leaves the tab bar unchanged.
        switch (index) {
            case 0: {
                tabLayout.selectMyToolsTab();
                break;
            }
            case 1: {
                tabLayout.selectServiceCentersTab();
                break;
            }
            case 2: {
                tabLayout.selectSupportTab();
                break;
            }
            case 3: {
                tabLayout.selectSettingsTab();
                break;
            }
        }
    }

    public final void dismissProgressDialog() {
        Dialog dialog = this.progressDialog;
        // The null check covers calls made before setupTabs has built the dialog.
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    // endregion

    @Override
    public final ToolFilter getPresenter() {
        // The view model itself is returned as the presenter.
        return viewModel;
    }
}
