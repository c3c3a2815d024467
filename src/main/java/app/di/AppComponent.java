/*
 * Builds the app's object graph from the application context, the shared Bluetooth connection, the
 * network clients and the database helpers, and fills screen and view model fields with the
 * results. A few long-lived objects sit behind provider fields that the constructor sets up:
 * analytics, location, the Bluetooth connection and its operation queue, the tool readers, the
 * drain cleaner data source and the tool list sync. Everything else comes from create methods that
 * build a fresh tree of database helpers, API clients and error reporters on each call, and many
 * public methods only forward to one of them. The static selected tool in SelectedToolHolder
 * decides which Bluetooth operation set createConnectionStrategy and createToolPicker return, so
 * it has to be set before those are called.
 */
package app.di;

import android.app.AlarmManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import adapters.BleScannerManager;

import analytics.AnalyticsTracker;
import api.LinkServicesOAuthClient;
import app.link.repository.LinkDatabaseHolder;
import app.link.repository.NotificationRepository;
import app.link.repository.PreferencesHolder;
import app.link.repository.PressToolTriggerLogRepository;
import app.link.repository.ProductSyncRepository;
import app.link.repository.ProductRegistrationRepository;
import app.link.repository.ProductSearchRepository;
import app.link.repository.PublicKeyRepository;
import app.link.repository.RegisteredToolRepository;
import app.link.repository.ToolDataRepository;
import app.link.repository.ToolboxQuery;
import app.link.repository.ToolboxRepository;
import app.report.ToolStatusReporter;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.dal.remote.AccountOAuthHolder;
import com.welsafen.softwaresolutions.link.dal.remote.ApiHolder;
import com.welsafen.softwaresolutions.link.dal.remote.ApiManagerPair;
import com.welsafen.softwaresolutions.link.dal.remote.BleToolsRemoteSource;
import com.welsafen.softwaresolutions.link.dal.remote.ErrorHandlingRemote;
import com.welsafen.softwaresolutions.link.dal.remote.LinkOAuthClientHolder;
import com.welsafen.softwaresolutions.link.dal.remote.OAuthClientHolder;
import com.welsafen.softwaresolutions.link.dal.remote.ProductCategoriesDeps;
import com.welsafen.softwaresolutions.link.dal.remote.ProductRegistrationsRemote;
import com.welsafen.softwaresolutions.link.dal.remote.ProductRemoteData;
import com.welsafen.softwaresolutions.link.dal.remote.ProductsRemoteDeps;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteDependencies;
import com.welsafen.softwaresolutions.link.dal.remote.ServicesOAuthHolder;
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper;
import com.welsafen.softwaresolutions.link.fragments.ToolboxFragment;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ActiveEventCodesRepository;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.BleConnection;
import com.welsafen.softwaresolutions.link.managers.BleOperationManager;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.BleToolOperationsManager;
import com.welsafen.softwaresolutions.link.managers.ConnectionProviderFactory;
import com.welsafen.softwaresolutions.link.managers.ConnectedToolSyncManager;
import com.welsafen.softwaresolutions.link.managers.DailyUsageRepository;
import com.welsafen.softwaresolutions.link.managers.DrainCleanerRunDataSource;
import com.welsafen.softwaresolutions.link.managers.LastSeenUpdater;
import com.welsafen.softwaresolutions.link.managers.LocaleProvider;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;
import com.welsafen.softwaresolutions.link.managers.ManagerFactory;
import com.welsafen.softwaresolutions.link.managers.NotificationSyncManager;
import com.welsafen.softwaresolutions.link.managers.OrganizationsManager;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.PressToolTriggerLogDao;
import com.welsafen.softwaresolutions.link.managers.ProductCategoryRepository;
import com.welsafen.softwaresolutions.link.managers.ProductImageManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager;
import com.welsafen.softwaresolutions.link.managers.RemoteToolApi;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.managers.ServiceCenterCategoryRepository;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.managers.ToolBleOperations;
import com.welsafen.softwaresolutions.link.managers.ToolDataManager;
import com.welsafen.softwaresolutions.link.managers.ToolDataReader;
import com.welsafen.softwaresolutions.link.managers.ToolLastSeenManager;
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager;
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager;
import com.welsafen.softwaresolutions.link.managers.UnitOfWorkSyncManager;
import com.welsafen.softwaresolutions.link.managers.UserDescriptionSaver;
import com.welsafen.softwaresolutions.link.managers.VoltageInterpolator;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolListViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationViewModel;

import holders.CurrentFirmwareToolHolder;
import holders.SelectedToolHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import network.RetrofitProvider;

import app.link.repository.UserDescriptionRepository;

/**
 * Assembles the application's object graph. The providers hand out one instance each, built on
 * first use. Each create method builds a new object tree with new on every call, so two callers
 * never share an instance from them unless it comes from a provider get(). The create methods call
 * one another but never reach themselves again, so none of them recurses.
 */
public final class AppComponent {
    /**
     * Points back to this same component.
     */
    public final AppComponent selfRef = this;
    /**
     * Holds the same constructor argument as actionDispatcher; the constructor assigns both in one
     * statement.
     */
    public final ActionDispatcher appModule;
    public final ActionDispatcher actionDispatcher;
    public final ToolboxApplication application;
    public final CurrentFirmwareToolHolder currentFirmwareToolHolder;
    public final SelectedToolHolder selectedToolHolder;
    /**
     * Built from appModule with 0, and passed to both ManagerFactory providers, so it must exist
     * before they are made.
     */
    public final ContextProvider moduleProvider;
    // The app's one analytics tracker; screens ask for it under all three names.
    public final dagger.internal.b_2<AnalyticsTracker> analyticsTrackerProvider;
    /**
     * The same provider object as analyticsTrackerProvider, so every name gets the same tracker.
     */
    public final dagger.internal.b_2<AnalyticsTracker> settingsProvider;
    /**
     * Also the same provider object as analyticsTrackerProvider.
     */
    public final dagger.internal.b_2<AnalyticsTracker> analyticsProvider;
    // One location tracker serves the whole app.
    public final dagger.internal.b_2<LocationTracker> locationTrackerProvider;
    // The Bluetooth connection and the operation queue on it are shared by every tool screen.
    public final dagger.internal.b_2<BleConnection> bleClientProvider;
    /**
     * Its factory calls bleClientProvider.get(), so the first request for the operation queue also
     * opens the shared connection.
     */
    public final dagger.internal.b_2<BleOperationManager> bleOperationManagerProvider;
    /**
     * The same provider object as toolDataReaderProvider.
     */
    public final dagger.internal.b_2<ToolDataReader> firmwareProvider;
    public final dagger.internal.b_2<ToolDataReader> toolDataReaderProvider;
    /**
     * The base operation set on the shared queue; eventCodeRepository reads this one whatever tool
     * is selected.
     */
    public final dagger.internal.b_2<BleToolOperationsManager> toolDataSourceProvider;
    /**
     * The same provider object as drainDataCacheProvider.
     */
    public final dagger.internal.b_2<DrainCleanerRunDataSource> drainCleanerRunDataSourceProvider;
    public final dagger.internal.b_2<DrainCleanerRunDataSource> drainDataCacheProvider;
    /** The RP251 usage session's location tracker (where its download end records the tool). */
    public final dagger.internal.b_2<LocationTracker> toolDataManagerProvider;
    // The one cloud sync of tools, registrations and logs, which the sync service and screens share.
    public final dagger.internal.b_2<ToolListSyncManager> mainControllerProvider;
    /**
     * The same provider object as mainControllerProvider, so both names reach one
     * ToolListSyncManager.
     */
    public final dagger.internal.b_2<ToolListSyncManager> taskHandlerProvider;
    // The settings screen's dispatcher; the RP251 usage screen's parameter writer and operation queue.
    public final dagger.internal.b_2<ActionDispatcher> actionDispatcherProvider;
    /**
     * Not wrapped by a_2.a, so each get() builds a new writer, but every writer runs on the one
     * operation queue from getBleOperationManager().
     */
    public final dagger.internal.b_2<com.welsafen.softwaresolutions.link.managers.ToolParameterWriter> parameterWriterProvider =
            () -> new com.welsafen.softwaresolutions.link.managers.ToolParameterWriter(getBleOperationManager());
    /**
     * Forwards to bleOperationManagerProvider, so it returns whatever that provider returns.
     */
    public final dagger.internal.b_2<BleOperationManager> connectionManagerProvider;
    // The press tool's request/response exchange, which the press tool screens share.
    public final dagger.internal.b_2<com.welsafen.softwaresolutions.link.managers.ServiceExchange> serviceExchangeProvider =
            dagger.internal.a_2.a(com.welsafen.softwaresolutions.link.managers.ServiceExchange::new);

    /**
     * The order of the assignments matters: moduleProvider has to exist before the ManagerFactory
     * providers use it, and application before any factory that reads it runs.
     */
    public AppComponent(ActionDispatcher appModule, CurrentFirmwareToolHolder currentFirmwareToolHolder, SelectedToolHolder selectedToolHolder) {
        // Both fields get the same dispatcher, and the provider built next hands out that same
        // object.
        this.appModule = actionDispatcher = appModule;
        actionDispatcherProvider = () -> actionDispatcher;
        // The dispatcher's delegate has to be a ToolboxApplication; any other value throws
        // ClassCastException here, so no component is made.
        this.application = (ToolboxApplication) appModule.delegate;
        this.currentFirmwareToolHolder = currentFirmwareToolHolder;
        this.selectedToolHolder = selectedToolHolder;
        moduleProvider = new ContextProvider(appModule, 0);
        // Three fields, one provider: the chained assignment stores the same wrapped factory in
        // each.
        settingsProvider = analyticsProvider = analyticsTrackerProvider =
                dagger.internal.a_2.a(new ManagerFactory(moduleProvider, 3));
        locationTrackerProvider = dagger.internal.a_2.a(new ManagerFactory(moduleProvider, 1));
        // The lambda runs only when the connection is first requested. It then reads the
        // BLUETOOTH_SERVICE system service and hands its adapter to a new scanner manager.
        bleClientProvider = dagger.internal.a_2.a(() -> new BleConnection(application, new BleScannerManager(
                ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter(), application)));
        // Built on the shared connection, so every queue user talks through one connection.
        bleOperationManagerProvider = dagger.internal.a_2.a(() -> new BleOperationManager(bleClientProvider.get()));
        connectionManagerProvider = () -> bleOperationManagerProvider.get();
        // Both reader names share one wrapped factory, built on the shared operation queue.
        firmwareProvider = toolDataReaderProvider = dagger.internal.a_2.a(() -> new ToolDataReader(getBleOperationManager()));
        toolDataSourceProvider = dagger.internal.a_2.a(() -> new BleToolOperationsManager(getBleOperationManager()));
        // Built on first get with its own status repository and sync controller. Those come from
        // the create methods, so they are separate from any that screens get.
        drainCleanerRunDataSourceProvider = drainDataCacheProvider = dagger.internal.a_2.a(() ->
                new DrainCleanerRunDataSource(getBleOperationManager(), createStatusRepository(), createSyncController()));
        // Not a new provider: it is locationTrackerProvider itself, so both fields give the same
        // tracker.
        toolDataManagerProvider = locationTrackerProvider;
        // The method reference delays createToolListSyncManager until the first get(). By then
        // every provider it reads has been assigned.
        mainControllerProvider = taskHandlerProvider = dagger.internal.a_2.a(this::createToolListSyncManager);
    }

    public final BleOperationManager getBleOperationManager() {
        // Callers that go through here or through any provider built on it share one operation
        // queue.
        return bleOperationManagerProvider.get();
    }

    public final AnalyticsTracker getAnalyticsLogger() {
        return analyticsTrackerProvider.get();
    }

    /** The tool that the parameter and firmware screens act on; the connection strategy follows it. */
    public final RegisteredBLETool getServerTool() {
        // Reads the static field, so every component instance sees and changes one selected tool.
        return SelectedToolHolder.tool;
    }

    public final void setServerTool(RegisteredBLETool tool) {
        // Changing it affects only later calls to createConnectionStrategy and createToolPicker;
        // objects they already returned keep their operation set.
        SelectedToolHolder.tool = tool;
    }

    /**
     * Reports tool and HTTP errors with the user's locale, which it reads from the app's
     * preferences.
     */
    public final ToolStatusReporter createToolStatusReporter() {
        // Builds a new reporter, locale provider and preferences holder on each call.
        return new ToolStatusReporter(new LocaleProvider(new PreferencesHolder(application)));
    }

    /**
     * Forwards to createToolStatusReporter, so each call gets a new reporter.
     */
    public final ToolStatusReporter createCacheStore() {
        return createToolStatusReporter();
    }

    /** The boot receiver's alarm holder takes the cache store and the preferences. */
    public final ToolStatusReporter getCalibrationCacheService() {
        // Forwards again, and still gives a new reporter per call.
        return createCacheStore();
    }

    public final PreferencesHolder getPreferencesHolder() {
        // A new holder over the application on each call.
        return new PreferencesHolder(application);
    }

    /**
     * Each call constructs a new database helper. No earlier helper is reused.
     */
    public final WELSAFENDatabaseHelper createDatabaseHelper() {
        // Each helper also gets its own new error reporter.
        return new WELSAFENDatabaseHelper(application, createToolStatusReporter());
    }

    public final WELSAFENDatabaseHelper databaseHelper() {
        // Forwards, so it also gives a new helper on every call.
        return createDatabaseHelper();
    }

    /** The app's database: its subclass also creates the SeeScan and electric tool tables. */
    public final LinkDatabaseHelper createLinkDatabaseHelper() {
        // Returns the same kind of helper as createDatabaseHelper, typed as LinkDatabaseHelper.
        return createDatabaseHelper();
    }

    public final LinkServicesOAuthClient createApiService() {
        // Builds a new RetrofitProvider on the services base URL on each call.
        return new LinkServicesOAuthClient(new RetrofitProvider(application, RetrofitProvider.SERVICES_URL));
    }

    public final api.ApiService createAuthInterceptor() {
        // Same base URL as createApiService, but a separate RetrofitProvider and client.
        return new api.ApiService(new RetrofitProvider(application, RetrofitProvider.SERVICES_URL));
    }

    public final api.ApiService getAuthInterceptor() {
        // Forwards to createAuthInterceptor; a new client per call.
        return createAuthInterceptor();
    }

    public final api.ApiService apiService() {
        // Also forwards to createAuthInterceptor; createToolListSyncManager uses this name.
        return createAuthInterceptor();
    }

    /** The account's backend calls: the services API, the token endpoint and account creation. */
    public final AccountManager createToolManager() {
        // Only the application goes to the constructor; the network fields below are filled
        // afterwards, so the manager is complete only when this method returns.
        AccountManager accountManager = new AccountManager(application);
        LinkServicesOAuthClient apiService = createApiService();
        // Shares the API object of the one services client built just above.
        accountManager.api = apiService.api;
        // The same services client fills three constructor slots, so those three remote calls
        // share one client.
        accountManager.remoteDataSource = new com.welsafen.softwaresolutions.link.dal.remote.RemoteDataSources(apiService, apiService, apiService, createToolStatusReporter(), application);
        // Login uses its own Retrofit on the auth base URL, not the services one.
        accountManager.loginService = new RetrofitProvider(application, RetrofitProvider.AUTH_URL).retrofit.create(com.welsafen.softwaresolutions.link.webservices.LoginService.class);
        // Account creation reuses the services client's Retrofit rather than building another.
        accountManager.createAccountService = apiService.provider.retrofit.create(com.welsafen.softwaresolutions.link.webservices.CreateAccountService.class);
        return accountManager;
    }

    public final AccountManager createAccountManager() {
        // Built first, and with its own account manager from createToolManager, so each call makes
        // two separate AccountManager objects.
        NotificationSyncManager searchRepository = createSearchRepository();
        AccountManager accountManager = createToolManager();
        // Only this variant sets searchRepository; the plain createToolManager result leaves it as
        // constructed.
        accountManager.searchRepository = searchRepository;
        return accountManager;
    }

    public final AccountManager accountManager() {
        // Gives the plain account manager with no searchRepository set, unlike
        // provideAccountManager.
        return createToolManager();
    }

    public final AccountManager toolManager() {
        // The plain account manager, a new one per call.
        return createToolManager();
    }

    public final AccountManager provideToolManager() {
        // The plain account manager, with no searchRepository.
        return createToolManager();
    }

    public final AccountManager provideAccountManager() {
        // The variant with searchRepository set.
        return createAccountManager();
    }

    public final AccountManager sessionManager() {
        // The variant with searchRepository set, a new one per call.
        return createAccountManager();
    }

    public final AccountManager getSessionManager() {
        // The variant with searchRepository set.
        return createAccountManager();
    }

    public final AccountManager locationManager() {
        // The plain account manager, despite the method's name.
        return createToolManager();
    }

    public final AccountManager provideRepository() {
        // The plain account manager.
        return createToolManager();
    }

    public final AccountManager appVersionManager() {
        // The plain account manager.
        return createToolManager();
    }

    /**
     * The press tool screens call these before they read their scope's providers; every provider
     * here makes its object on first use, so nothing has to be prepared first.
     */
    public final void ensureToolDependencies() {
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public final void ensureDeviceDependencies() {
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public final void ensureProfileDependencies() {
    }

    /** The geocoding client, on the geocoding base URL. */
    public static api.LocationApiClient createHttpClient() {
        // Static, so it reads ToolboxApplication.instance rather than a component's application;
        // that field has to be set before the call.
        return new api.LocationApiClient(new RetrofitProvider(ToolboxApplication.instance, RetrofitProvider.GEOCODING_URL).retrofit);
    }

    /** The main screen's account manager, made as every screen's is. */
    public final AccountManager provideSyncScheduler() {
        // Same result as createAccountManager: a new manager with searchRepository set.
        return createAccountManager();
    }

    public final com.welsafen.softwaresolutions.link.managers.ServiceExchange serviceExchange() {
        // Every caller gets the object that serviceExchangeProvider gives.
        return serviceExchangeProvider.get();
    }

    /** The background scan's voltage interpolator: a new one each time, as the tool screens get. */
    public final VoltageInterpolator createScanDependency() {
        // A new interpolator per call; nothing is shared with the tools screen's one.
        return new VoltageInterpolator();
    }

    public final NotificationSyncManager createNotificationSyncManager() {
        // The sync manager gets a new services client, a notification repository on its own new
        // database helper, and its own account manager.
        return new NotificationSyncManager(application, new OAuthClientHolder(createApiService()),
                new NotificationRepository(createDatabaseHelper()), createToolManager());
    }

    public final NotificationSyncManager createSearchRepository() {
        // Forwards, so a new sync manager per call.
        return createNotificationSyncManager();
    }

    public final NotificationSyncManager provideNotificationSyncManager() {
        // Forwards to the same builder.
        return createNotificationSyncManager();
    }

    public final ProductRepository createSettingsStore() {
        // The remote part and the repository itself each get a separate account manager from their
        // own createToolManager call.
        return new ProductRepository(new ProductSearchRepository(createLinkDatabaseHelper()),
                new ProductsRemoteDeps(createAuthInterceptor(), createToolManager(), createToolStatusReporter()),
                createToolManager());
    }

    public final com.google.common.reflect.x_2 createSessionHandler() {
        // Its fields are set one at a time below, before it is passed to the wrapper that the
        // method returns.
        androidx.appcompat.widget.q2_2 sessionHandler = new androidx.appcompat.widget.q2_2(4, false);
        sessionHandler.d = createAuthInterceptor();
        // Uses the account manager variant with searchRepository set.
        sessionHandler.f = createAccountManager();
        sessionHandler.g = createToolStatusReporter();
        // The support documents screen downloads a document through it (an absolute URL).
        sessionHandler.e = new network.SupportDocumentsClient(new RetrofitProvider(application, RetrofitProvider.SERVICES_URL).retrofit);
        // The application and the filled holder go into the returned object.
        return new com.google.common.reflect.x_2(application, sessionHandler);
    }

    public final com.welsafen.softwaresolutions.link.managers.FirmwareUpdateManager createFirmwareUpdater() {
        // Uses the account manager with searchRepository set, a new services client and a new scan
        // manager on the application.
        return new com.welsafen.softwaresolutions.link.managers.FirmwareUpdateManager(application,
                new com.google.common.reflect.x_2(createAccountManager(), 15, createApiService(), null),
                new com.welsafen.softwaresolutions.link.managers.BleScanManager(application));
    }

    public final ProductRepository provideProductRepository() {
        // Forwards, so a new product repository per call.
        return createSettingsStore();
    }

    public final ProductRepository productRepository() {
        // Forwards, so a new product repository per call.
        return createSettingsStore();
    }

    public final ProductRepository settingsStore() {
        // Forwards to createSettingsStore.
        return createSettingsStore();
    }

    public final ProductRepository productManager() {
        // Forwards to createSettingsStore.
        return createSettingsStore();
    }

    public final ProductImageManager provideProductImageManager() {
        // A new image manager per call.
        return new ProductImageManager(application);
    }

    public final ProductImageManager createDeviceScanner() {
        // Forwards, so a new image manager per call.
        return provideProductImageManager();
    }

    public final ToolAssetManager createDeviceSession() {
        // Two separate account managers here: one for the remote dependencies and one passed
        // directly.
        return new ToolAssetManager(createToolManager(),
                new RemoteDependencies(createApiService(), createToolManager(), createToolStatusReporter()),
                new ToolboxRepository(createLinkDatabaseHelper()), createSettingsStore(), provideProductImageManager());
    }

    public final ProductCategoryRepository createCloudClient() {
        // The managers-package class wraps the repository-package class of the same simple name,
        // so the inner one is written out in full.
        return new ProductCategoryRepository(new app.link.repository.ProductCategoryRepository(createLinkDatabaseHelper()),
                new ProductCategoriesDeps(createAuthInterceptor(), createToolManager(), createToolStatusReporter()),
                createToolManager());
    }

    /**
     * The registered tools stored on the phone, with their trigger logs and tool data.
     */
    public final RegisteredToolRepository createBleHelper() {
        // One helper is shared by the query, trigger log and tool data repositories made here;
        // createStatusRepository opens its own helpers.
        LinkDatabaseHelper database = createLinkDatabaseHelper();
        return new RegisteredToolRepository(new ToolboxQuery(database, new ToolboxRepository(database)),
                new PressToolTriggerLogRepository(database), new ToolDataRepository(database),
                createStatusRepository(), application);
    }

    public final RegisteredToolRepository registeredToolRepository() {
        // Forwards, so a new repository tree per call.
        return createBleHelper();
    }

    public final ToolLastSeenManager createDeviceRepository() {
        // The database holder and the public key store each open their own helper, and
        // createBleHelper opens more.
        return new ToolLastSeenManager(new LinkDatabaseHolder(createLinkDatabaseHelper()),
                new ErrorHandlingRemote(createApiService(), createToolStatusReporter()), createToolManager(),
                createBleHelper(), new PublicKeyRepository(createLinkDatabaseHelper()));
    }

    public final ToolLastSeenManager toolLastSeenManager() {
        // Forwards, so a new manager per call.
        return createDeviceRepository();
    }

    public final ToolDataManager createStatusRepository() {
        // The tool data store and the description store each get their own helper.
        return new ToolDataManager(new ToolDataRepository(createLinkDatabaseHelper()),
                new UserDescriptionSaver(new UserDescriptionRepository(createLinkDatabaseHelper())));
    }

    public final ToolDataManager statusRepository() {
        // Forwards to createStatusRepository.
        return createStatusRepository();
    }

    public final RegisteredToolManager createSyncController() {
        // The remote tool API and the OAuth holder each get their own services client, and the
        // registered tool repository and status repository are new too.
        return new RegisteredToolManager(createBleHelper(), createToolManager(),
                new DailyUsageRepository(new LinkDatabaseHolder(createLinkDatabaseHelper())), createStatusRepository(),
                new RemoteToolApi(createApiService(), createToolStatusReporter()),
                new ServicesOAuthHolder(createApiService()));
    }

    public final RegisteredToolManager syncController() {
        // Forwards, so a new manager per call.
        return createSyncController();
    }

    public final RegisteredToolManager toolSyncService() {
        // Forwards to createSyncController.
        return createSyncController();
    }

    public final RegisteredToolManager toolRepository() {
        // Forwards to createSyncController.
        return createSyncController();
    }

    /** The daily usage store of RP251 tools. */
    public final DailyUsageRepository databaseDao() {
        // Built the same way as the daily usage store inside createSyncController, but as a
        // separate object.
        return new DailyUsageRepository(new LinkDatabaseHolder(createLinkDatabaseHelper()));
    }

    public final BleScanSource dataUploadQueue() {
        // Forwards to createUploadQueue.
        return createUploadQueue();
    }


    public final ProductRegistrationRepository createProductRegistrationRepository() {
        // The repository's own helper and its ToolboxRepository's helper are two separate objects.
        return new ProductRegistrationRepository(createLinkDatabaseHelper(), createBleHelper(),
                new ToolboxRepository(createLinkDatabaseHelper()));
    }

    public final ProductRegistrationManager createCalibrationStore() {
        // Three separate error reporters go in: the remote's, the one passed last, and those
        // inside the other create calls.
        return new ProductRegistrationManager(application, createBleHelper(), createProductRegistrationRepository(),
                createToolManager(), new ProductRegistrationsRemote(createApiService(), createToolStatusReporter()),
                createSettingsStore(), createDeviceSession(), createToolStatusReporter());
    }

    public final ProductRegistrationManager provideProductRegistrationManager() {
        // Forwards, so a new manager per call.
        return createCalibrationStore();
    }

    public final RegisteredToolSyncManager createSyncWorker() {
        // Built from the same set of parts as the ConnectedToolSyncManager in
        // createToolListSyncManager.
        return new RegisteredToolSyncManager(createProductRegistrationRepository(), createDeviceSession(),
                createBleHelper(), createToolStatusReporter(),
                new BleToolsRemoteSource(createApiService(), createToolStatusReporter()), createToolManager());
    }

    public final RegisteredToolSyncManager provideRegisteredToolSyncManager() {
        // Forwards to createSyncWorker.
        return createSyncWorker();
    }

    public final RegisteredToolSyncManager registeredToolSyncManager() {
        // Forwards to createSyncWorker.
        return createSyncWorker();
    }

    public final RegisteredToolSyncManager registeredBLEToolManager() {
        // Forwards to createSyncWorker.
        return createSyncWorker();
    }

    public final PressToolRepository createUserProfileRepo() {
        // Kept in a local variable so the press tool repository and its trigger log DAO get the
        // same registered tool repository.
        RegisteredToolRepository registeredToolRepository = createBleHelper();
        return new PressToolRepository(registeredToolRepository, createToolManager(),
                new PressToolTriggerLogDao(registeredToolRepository, new PressToolTriggerLogRepository(createLinkDatabaseHelper())),
                new ProductRemoteData(createApiService(), createToolStatusReporter()),
                new DailyUsageRepository(new LinkDatabaseHolder(createLinkDatabaseHelper())), createDeviceRepository());
    }

    public final PressToolRepository pressToolRepository() {
        // Forwards, so a new press tool repository per call.
        return createUserProfileRepo();
    }

    public final SeeScanToolRepository createReportRepo() {
        // The SeeScan store with its own registered tool repository, last-seen manager and account
        // manager.
        return new SeeScanToolRepository(createBleHelper(), createDeviceRepository(), createToolManager());
    }

    public final LastSeenUpdater createReportBuilder() {
        // The only shared part is the app-wide location tracker; the rest is built new.
        return new LastSeenUpdater(locationTrackerProvider.get(), createBleHelper(), createDeviceRepository(),
                createSyncController());
    }

    public final LastSeenUpdater lastSeenUpdater() {
        // Forwards to createReportBuilder.
        return createReportBuilder();
    }

    public final ToolLockingSyncManager createDownloadManager() {
        // Always uses the version 4 operation set on the shared queue, whatever tool is selected,
        // and gets the shared analytics tracker.
        return new ToolLockingSyncManager(application, new ToolBleOperations(getBleOperationManager()),
                createSyncController(), createToolManager(), new ApiHolder(createApiService()),
                new PublicKeyRepository(createLinkDatabaseHelper()), createDeviceSession(), createSettingsStore(),
                analyticsTrackerProvider.get());
    }

    public final ToolLockingSyncManager toolLockingSyncManager() {
        // Forwards to createDownloadManager.
        return createDownloadManager();
    }


    /**
     * The scanner of nearby tools. Every source scans through the one shared Bluetooth connection.
     */
    public final BleScanSource createUploadQueue() {
        // Its short-named fields are filled one at a time before it becomes the scan source's
        // delegate.
        androidx.appcompat.widget.l4_2 scanner = new androidx.appcompat.widget.l4_2();
        scanner.e = application;
        // The shared connection, so this scanner and every other queue user share one Bluetooth
        // link.
        scanner.d = bleClientProvider.get();
        scanner.f = createDeviceSession();
        scanner.q = createSettingsStore();
        scanner.p = analyticsTrackerProvider.get();
        // Built empty; the delegate and the three parts after it are set in the lines that follow.
        BleScanSource bleScanSource = new BleScanSource();
        bleScanSource.delegate = scanner;
        // The registration manager, the asset manager and the tool repository set here are each a
        // new object.
        bleScanSource.bleScanner = createCalibrationStore();
        bleScanSource.scanFilter = createDeviceSession();
        bleScanSource.scheduler = createBleHelper();
        return bleScanSource;
    }

    /** A generic tool's active and stored event codes: read through the tool's operations queue, uploaded to the account. */
    public final ActiveEventCodesRepository eventCodeRepository() {
        // Takes the base operation set from toolDataSourceProvider, so the selected tool does not
        // change what this repository uses.
        return new ActiveEventCodesRepository(new ToolboxRepository(createLinkDatabaseHelper()),
                new ApiManagerPair(createApiService(), createToolManager()), createToolManager(), toolDataSourceProvider.get());
    }

    /**
     * The selected tool's event codes (its active ones and its history): for RP251 and version 4
     * and later tools through the version 4 operations (BleV4EventSyncManager), for any other tool
     * (or none) through the base operations.
     */
    public final androidx.compose.material3.l_2 createToolPicker() {
        // Reads the selected tool once, so a change made during the call does not split the
        // decision.
        RegisteredBLETool registeredDevice = SelectedToolHolder.tool;
        // A null tool skips the check. For example, a tool with spec version 3 that isRP251Tool
        // rejects falls through to the base repository, while version 4 or higher goes to
        // BleV4EventSyncManager.
        if (registeredDevice != null && (GenericToolType.Companion.isRP251Tool(registeredDevice.getConnectedToolModel())
                || registeredDevice.getConnectedToolModel().getBluetoothSpecVersion() >= 4)) {
            // Same parts as eventCodeRepository, except for ToolBleOperations on the shared queue
            // in place of the shared base operations.
            return new com.welsafen.softwaresolutions.link.managers.BleV4EventSyncManager(new ToolboxRepository(createLinkDatabaseHelper()),
                    new ApiManagerPair(createApiService(), createToolManager()), createToolManager(), new ToolBleOperations(getBleOperationManager()));
        }
        // Covers no selected tool and any tool below version 4 that isRP251Tool rejects.
        return eventCodeRepository();
    }

    public final ToolListSyncManager createToolListSyncManager() {
        // This one helper is shared by the organizations holder, the service center categories,
        // the description saver and the trigger log repository below.
        LinkDatabaseHelper database = createLinkDatabaseHelper();
        // Built empty and filled field by field, so it is complete only when this method returns.
        ToolListSyncManager syncManager = new ToolListSyncManager();
        syncManager.context = application;
        // Gets the platform AlarmManager for this manager's scheduling.
        syncManager.alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        // The field named dbHelper holds the shared analytics tracker, not a database helper.
        syncManager.dbHelper = analyticsTrackerProvider.get();
        syncManager.productSync = createSettingsStore();
        syncManager.eventSync = new OrganizationsManager(new LinkOAuthClientHolder(createApiService()),
                new LinkDatabaseHolder(database), createToolManager());
        syncManager.pressToolSync = createUserProfileRepo();
        syncManager.usageSync = createCloudClient();
        syncManager.registeredToolSync = createSyncWorker();
        syncManager.errorCodeSync = eventCodeRepository();
        syncManager.registrationRepository = createCalibrationStore();
        syncManager.syncTask = new ServiceCenterCategoryRepository(new ProductSyncRepository(database));
        // The service center categories' request: the language from the account, the services API.
        syncManager.lastSeenSync = new com.welsafen.softwaresolutions.link.managers.ProductContext();
        syncManager.lastSeenSync.localStore = createToolManager();
        // The remote source also has to be assigned first, before its own three fields are filled.
        syncManager.lastSeenSync.remoteSource = new com.welsafen.softwaresolutions.link.dal.remote.ServiceDependencyHolder();
        // apiService() forwards to createAuthInterceptor, so this is a new services client.
        syncManager.lastSeenSync.remoteSource.apiService = apiService();
        syncManager.lastSeenSync.remoteSource.manager = createToolManager();
        syncManager.lastSeenSync.remoteSource.errorHandler = createToolStatusReporter();
        // The description saver uses the shared helper, while the status repository opens its own.
        syncManager.syncStateStore = new UnitOfWorkSyncManager(new AccountOAuthHolder(createApiService(), createToolManager()),
                createStatusRepository(), new UserDescriptionSaver(new UserDescriptionRepository(database)));
        syncManager.triggerLogRepository = new PressToolTriggerLogDao(createBleHelper(), new PressToolTriggerLogRepository(database));
        syncManager.repository = createToolManager();
        syncManager.scheduler = createDeviceSession();
        syncManager.toolStatusSync = createSyncController();
        syncManager.bleEventSync = createStatusRepository();
        // Made from the same set of parts as createSyncWorker, but as a ConnectedToolSyncManager.
        syncManager.toolboxRepo = new ConnectedToolSyncManager(createProductRegistrationRepository(), createDeviceSession(),
                createBleHelper(), createToolStatusReporter(),
                new BleToolsRemoteSource(createApiService(), createToolStatusReporter()), createToolManager());
        syncManager.syncRepo = createReportRepo();
        // The reminder notifier gets its own registration repository and product repository.
        syncManager.notificationDeps = new com.welsafen.softwaresolutions.link.managers.ServiceReminderNotifier(application,
                createProductRegistrationRepository(), createSettingsStore());
        return syncManager;
    }

    /** The sign-in screens' model: the account, the application, the error reporter and the encryptor. */
    public final LoginViewModel createNotifier() {
        // Uses the plain account manager, with no searchRepository set, and a new reporter.
        return new LoginViewModel(createToolManager(), application, createToolStatusReporter(),
                new android.support.v4.media.f_2(26, false));
    }

    /**
     * Picks the operations that match the selected tool: RP251 and version 4 tools get the
     * version 4 operations, any other tool (or none) the base operations.
     */
    public final BleToolOperationsManager createConnectionStrategy() {
        // Reads the static tool once, so a change during the call cannot mix both branches.
        RegisteredBLETool registeredDevice = SelectedToolHolder.tool;
        if (registeredDevice != null) {
            ConnectedToolModel connectedToolModel = registeredDevice.getConnectedToolModel();
            // For example, a tool reporting spec version 4 gets ToolBleOperations, and so does any
            // tool that isRP251Tool accepts even at a lower version.
            if (GenericToolType.Companion.isRP251Tool(connectedToolModel)
                    || connectedToolModel.getBluetoothSpecVersion() >= 4) {
                return new ToolBleOperations(getBleOperationManager());
            }
        }
        // Reached when no tool is selected or the tool is below version 4 and isRP251Tool rejects
        // it.
        return new BleToolOperationsManager(getBleOperationManager());
    }

    /**
     * The product browse and search screens: the categories and their products, the tool models a
     * product registers as (toolManager) and the list's section headers (lookup).
     */
    public final void inject(com.welsafen.softwaresolutions.link.fragments.ProductSearchFragment fragment) {
        // The view model is built with no arguments and filled field by field before the fragment
        // gets it.
        com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel viewModel =
                new com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel();
        viewModel.productCategoryRepository = createCloudClient();
        viewModel.toolManager = createDeviceSession();
        // Copies the reference sectionStarts holds now, so if sectionStarts is later reassigned,
        // lookup keeps the old object.
        viewModel.lookup = viewModel.sectionStarts;
        // The picked product is read again from the product store, and the pick is tracked.
        viewModel.productRepository = createSettingsStore();
        // The fragment's itemAdapter field gets the shared analytics tracker.
        fragment.itemAdapter = analyticsTrackerProvider.get();
        fragment.viewModel = viewModel;
    }

    /**
     * The tools list: lists and maps start empty rather than null, so the view model can be read
     * before any tools are loaded.
     */
    public final void inject(ToolboxFragment fragment) {
        ToolListViewModel viewModel = new ToolListViewModel();
        viewModel.application = application;
        // A copy-on-write list, so code iterating the items sees a fixed snapshot while another
        // thread adds or removes tools.
        viewModel.items = new CopyOnWriteArrayList();
        viewModel.positionMap = new HashMap();
        viewModel.cache = new HashMap();
        viewModel.readyTools = new ArrayList();
        viewModel.bootloaderTools = new ArrayList();
        // From here on each create call builds its own tree, so the view model's repositories
        // share no database helpers or clients.
        viewModel.dataRepository = createCalibrationStore();
        viewModel.productRepository = createSettingsStore();
        viewModel.seeScanToolRepository = createReportRepo();
        viewModel.toolLastSeenManager = createDeviceRepository();
        viewModel.localeProvider = createToolManager();
        viewModel.analyticsTracker = analyticsTrackerProvider.get();
        viewModel.bleScanner = createUploadQueue();
        viewModel.toolAssetManager = createDeviceSession();
        // listUpdater gets the app-wide location tracker, the same one locationTrackerProvider
        // gives elsewhere.
        viewModel.listUpdater = locationTrackerProvider.get();
        viewModel.voltageInterpolator = new VoltageInterpolator();
        viewModel.toolModelManager = createNotificationSyncManager();
        viewModel.registrationManager = provideProductImageManager();
        viewModel.pressToolRepository = createUserProfileRepo();
        viewModel.registeredToolRepository = createBleHelper();
        viewModel.toolStatusManager = createFirmwareUpdater();
        // The tools screen asks it whether a cloud sync is running.
        viewModel.connectionManager = mainControllerProvider.get();
        fragment.viewModel = viewModel;
        fragment.analyticsTracker = analyticsTrackerProvider.get();
        // A new sync service object is made on every injection.
        fragment.cloudSyncService = new CloudSyncServicePostLollipop();
    }

    public final void injectActivity(ToolboxFragment fragment) {
        // Forwards to inject, so the fragment gets the same fields.
        inject(fragment);
    }

    /** The registration screens' state: the products, the registrations, the account and the categories. */
    public final androidx.compose.foundation.lazy.staggeredgrid.i_2 createGridLayoutState() {
        // Each of the four parts is a new tree from its create method.
        return new androidx.compose.foundation.lazy.staggeredgrid.i_2(createSettingsStore(), createCalibrationStore(),
                createToolManager(), createCloudClient());
    }

    /** The scope of one generic tool's parameters screen; it makes the screen's view model. */
    public final ConnectionProviderFactory observe_RegisteredGenericTool(RegisteredBLEGenericTool tool) {
        // Only the tool is set; the scope builds nothing else here.
        ConnectionProviderFactory scope = new ConnectionProviderFactory();
        scope.tool = tool;
        return scope;
    }

    /** Fills the registration form of a generic tool that the form itself created. */
    public final void injectViewModel(ToolRegistrationViewModel viewModel) {
        // Every field gets a new object from its create method, so nothing is shared with other
        // screens apart from the application.
        viewModel.registeredToolManager = createSyncController();
        viewModel.toolStatusManager = createSyncWorker();
        viewModel.productRegistrationManager = createCalibrationStore();
        viewModel.connectedToolManager = createDeviceSession();
        viewModel.productManager = createSettingsStore();
        viewModel.application = application;
        viewModel.localeManager = createToolManager();
    }
}
