package app.di;

import android.support.v4.media.f_2;

import androidx.appcompat.widget.c0_2;
import androidx.appcompat.widget.l4_2;
import androidx.appcompat.widget.q2_2;
import androidx.constraintlayout.motion.widget.h0_2;

import clients.ApiClient;
import clients.AuthClient;
import clients.SearchClient;
import clients.SyncClient;

import com.google.common.reflect.x_2;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.dal.remote.CloudSearchApi;
import com.welsafen.softwaresolutions.link.dal.remote.DeviceSessionApi;
import com.welsafen.softwaresolutions.link.dal.remote.FirmwareApi;
import com.welsafen.softwaresolutions.link.dal.remote.NotificationApi;
import com.welsafen.softwaresolutions.link.dal.remote.PressToolApi;
import com.welsafen.softwaresolutions.link.dal.remote.ProductRegistrationApi;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteClientFactory;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteDataSourceFactory;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteFactory;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteServiceFactory;
import com.welsafen.softwaresolutions.link.dal.remote.SettingsApi;
import com.welsafen.softwaresolutions.link.dal.remote.SyncApi;
import com.welsafen.softwaresolutions.link.dal.remote.ToolDataApi;
import com.welsafen.softwaresolutions.link.dal.remote.ToolPickerApi;
import com.welsafen.softwaresolutions.link.dal.remote.ToolRegistrationApi;
import com.welsafen.softwaresolutions.link.dal.remote.ToolSyncApi;
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper;
import com.welsafen.softwaresolutions.link.fragments.DashboardFragment;
import com.welsafen.softwaresolutions.link.fragments.FragmentProviderFactory;
import com.welsafen.softwaresolutions.link.fragments.ToolboxFragment;
import com.welsafen.softwaresolutions.link.managers.AppModule;
import com.welsafen.softwaresolutions.link.managers.BleClient;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.BleV4ConnectionStrategy;
import com.welsafen.softwaresolutions.link.managers.ConnectedDevice;
import com.welsafen.softwaresolutions.link.managers.ConnectionProviderFactory;
import com.welsafen.softwaresolutions.link.managers.ConnectionStrategy;
import com.welsafen.softwaresolutions.link.managers.DataManagerFactory;
import com.welsafen.softwaresolutions.link.managers.DataRequester;
import com.welsafen.softwaresolutions.link.managers.DatabaseDao;
import com.welsafen.softwaresolutions.link.managers.DeviceScanner;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.managers.DownloadManager;
import com.welsafen.softwaresolutions.link.managers.FirmwareStorage;
import com.welsafen.softwaresolutions.link.managers.FirmwareUpdater;
import com.welsafen.softwaresolutions.link.managers.GridLayoutState;
import com.welsafen.softwaresolutions.link.managers.LegacyToolPicker;
import com.welsafen.softwaresolutions.link.managers.ManagerBundleFactory;
import com.welsafen.softwaresolutions.link.managers.ManagerFactory;
import com.welsafen.softwaresolutions.link.managers.ManagerProviderFactory;
import com.welsafen.softwaresolutions.link.managers.ModernToolPicker;
import com.welsafen.softwaresolutions.link.managers.NotificationSyncManager;
import com.welsafen.softwaresolutions.link.managers.PreferencesManager;
import com.welsafen.softwaresolutions.link.managers.PressToolProductRegistrar;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.Rp251ConnectionStrategy;
import com.welsafen.softwaresolutions.link.managers.ScanCoordinator;
import com.welsafen.softwaresolutions.link.managers.SearchRepository;
import com.welsafen.softwaresolutions.link.managers.SeeScanToolRepository;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.StatusHistoryManager;
import com.welsafen.softwaresolutions.link.managers.StatusRepository;
import com.welsafen.softwaresolutions.link.managers.SyncController;
import com.welsafen.softwaresolutions.link.managers.SyncManager;
import com.welsafen.softwaresolutions.link.managers.ToolConnectionFactory;
import com.welsafen.softwaresolutions.link.managers.ToolController;
import com.welsafen.softwaresolutions.link.managers.ToolControllerProvider;
import com.welsafen.softwaresolutions.link.managers.ToolHistoryManager;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ToolRegistry;
import com.welsafen.softwaresolutions.link.managers.ToolSyncController;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.ToolUtils;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.viewmodels.DashboardEventHandler;
import com.welsafen.softwaresolutions.link.viewmodels.DashboardViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.HttpClientBuilder;
import com.welsafen.softwaresolutions.link.viewmodels.Notifier;
import com.welsafen.softwaresolutions.link.viewmodels.RepositoryProviderFactory;
import com.welsafen.softwaresolutions.link.viewmodels.ToolDetailsViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolListViewModel;
import com.squareup.picasso.s_2;

import holders.CurrentFirmwareToolHolder;
import holders.SelectedToolHolder;

import dao.AppStorage;
import dao.BleHelper;
import dao.DaoFactory;
import dao.DataDao;
import dao.DeviceDataDao;
import dao.DeviceSessionDao;
import dao.FirmwareDao;
import dao.GridLayoutDao;
import dao.LocationStore;
import dao.NotificationDao;
import dao.RecordDao;
import dao.StatusDao;
import dao.StatusHistoryDao;
import dao.SyncDao;
import dao.ToolDao;
import dao.ToolInfoDao;
import dao.ToolPickerDao;
import dao.ToolTypeDao;

import endpoints.ApiServiceProvider;
import endpoints.AuthServiceProvider;
import endpoints.SearchServiceProvider;
import endpoints.ServiceFactory;
import endpoints.SyncServiceProvider;

import http.HttpInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import network.ApiService;
import network.AuthInterceptor;
import network.CloudSearchClient;
import network.CloudSyncClient;
import network.FirmwareRequestFactory;
import network.ImageLoaderProvider;
import network.NetworkFactory;
import network.ResponseParser;

import repository.DeviceRepository;

import analytics.AnalyticsTracker;
import api.LinkServicesOAuthClient;
import app.link.repository.NotificationRepository;
import app.link.repository.PreferencesHolder;
import app.link.repository.ProductSearchRepository;
import app.link.repository.ToolboxRepository;
import app.report.ToolStatusReporter;
import com.welsafen.softwaresolutions.link.dal.remote.OAuthClientHolder;
import com.welsafen.softwaresolutions.link.dal.remote.ProductsRemoteDeps;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteDependencies;
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.managers.LocaleProvider;
import com.welsafen.softwaresolutions.link.managers.ProductImageManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import network.RetrofitProvider;

import storage.StorageFactory;

import wiring.WiringFactory;

/**
 * Assembles the application's object graph. Provider fields are built once, in the constructor.
 * Each create method builds a new object tree with new on every call, so two callers never share
 * an instance from them unless it comes from a provider get(). The create methods call one another
 * but never reach themselves again, so none of them recurses.
 */
public final class AppComponent {
    public final AppComponent selfRef = this;
    public final AppModule appModule;
    public final SelectedToolHolder selectedToolHolder;
    public final ContextProvider moduleProvider;
    public final ServiceFactory authServiceFactory;
    public final NetworkFactory apiServiceFactory;
    public final StorageFactory storageFactory;
    public final ManagerFactory managerFactory;
    public final RepositoryProviderFactory repositoryFactory;
    public final dagger.internal.b_2 settingsProvider;
    public final x_2 sessionApiFactory;
    public final ManagerProviderFactory managerProvider;
    public final NetworkFactory networkProvider;
    public final h0_2 toolDataFactory;
    public final h0_2 toolManagerFactory;
    public final DaoFactory daoProvider;
    public final AppModule moduleFactory;
    public final ManagerFactory statusFactory;
    public final h0_2 sessionFactory;
    public final f_2 workerFactory;
    public final x_2 pairingFactory;
    public final h0_2 reportFactory;
    public final c0_2 deviceManagerFactory;
    public final FragmentProviderFactory fragmentFactory;
    public final ManagerFactory registrationFactory;
    public final h0_2 dataCacheProvider;
    public final Notifier notifierFactory;
    public final x_2 notificationFactory;
    public final x_2 rootProvider;
    public final ManagerBundleFactory exportFactory;
    public final ManagerBundleFactory importFactory;
    public final c0_2 toolFactory;
    public final DataManagerFactory coreModule;
    public final RemoteDataSourceFactory remoteDataSourceFactory;
    public final dagger.internal.b_2 bleClientProvider;
    public final dagger.internal.b_2 genericToolProvider;
    public final dagger.internal.b_2 connectionStrategyProvider;
    public final q2_2 connectionFactory;
    public final dagger.internal.b_2 mainControllerProvider;
    public final dagger.internal.b_2 toolRegistryProvider;
    public final dagger.internal.b_2 firmwareProvider;
    public final dagger.internal.b_2 legacyToolProvider;
    public final dagger.internal.b_2 bleScannerProvider;
    public final dagger.internal.b_2 syncProvider;
    public final q2_2 syncConnectionFactory;
    public final dagger.internal.b_2 analyticsTrackerProvider;
    public final dagger.internal.b_2 locationTrackerProvider;

    // Builds the provider graph; the trailing ints select the variant of each merged factory.
    public AppComponent(AppModule appModule, CurrentFirmwareToolHolder currentFirmwareToolHolder, SelectedToolHolder selectedToolHolder) {
        this.appModule = appModule;
        this.selectedToolHolder = selectedToolHolder;
        // Each factory below is created after everything it receives. Reading a final field or
        // local before it is assigned does not compile, so moving a line above one of its inputs
        // breaks the build.
        moduleProvider = new ContextProvider(appModule, 0);
        ManagerProviderFactory storageProvider = new ManagerProviderFactory(moduleProvider, 4);
        AppModule preferencesProvider = new AppModule(storageProvider, 0);
        // Four ServiceFactory instances take the same storage and preferences inputs and differ
        // only in the last value. 3 feeds the search client, 1 the sync client, 2 becomes
        // authServiceFactory and 0 feeds the API client.
        ServiceFactory searchServiceFactory = new ServiceFactory(storageProvider, preferencesProvider, 3);
        AppModule searchClientFactory = new AppModule(searchServiceFactory, 6);
        NetworkFactory searchApiFactory = new NetworkFactory(searchClientFactory, 3);
        ServiceFactory syncServiceFactory = new ServiceFactory(storageProvider, preferencesProvider, 1);
        authServiceFactory = new ServiceFactory(storageProvider, preferencesProvider, 2);
        // authServiceFactory goes to both the sync client factory (12) and the API client factory
        // (13), so both are built on the same auth factory object.
        ManagerFactory syncClientFactory = new ManagerFactory(syncServiceFactory, authServiceFactory, 12);
        NetworkFactory syncApiFactory = new NetworkFactory(syncClientFactory, 0);
        ServiceFactory apiServiceProvider = new ServiceFactory(storageProvider, preferencesProvider, 0);
        ManagerFactory apiClientFactory = new ManagerFactory(apiServiceProvider, authServiceFactory, 13);
        apiServiceFactory = new NetworkFactory(apiClientFactory, 2);
        storageFactory = new StorageFactory(preferencesProvider);
        h0_2 cloudSearchFactory = new h0_2(searchApiFactory, syncApiFactory, apiServiceFactory, storageFactory,
                moduleProvider, 3);
        RemoteFactory notificationApiFactory = new RemoteFactory(apiServiceFactory, 1);
        managerFactory = new ManagerFactory(moduleProvider, storageFactory, 28);
        DataManagerFactory dataManagerFactory = new DataManagerFactory(moduleProvider, managerFactory, 0);
        ManagerProviderFactory locationProvider = new ManagerProviderFactory(moduleProvider, 5);
        ManagerProviderFactory requesterProvider = new ManagerProviderFactory(moduleProvider, 2);
        okio.x_2 moduleSource = new okio.x_2(appModule);
        repositoryFactory = new RepositoryProviderFactory(moduleProvider, cloudSearchFactory, notificationApiFactory,
                storageProvider, dataManagerFactory, locationProvider, storageFactory, requesterProvider, moduleSource);
        // Every provider that the methods below read through get() is one of those wrapped with
        // dagger.internal.a_2.a.
        dagger.internal.b_2 syncServiceProvider = dagger.internal.a_2.a(new ManagerProviderFactory(moduleProvider, 3));
        // The app's one analytics tracker; screens ask for it under both names.
        settingsProvider = analyticsTrackerProvider = dagger.internal.a_2.a(new ManagerFactory(moduleProvider, 3));
        sessionApiFactory = new x_2(apiServiceFactory, 14, repositoryFactory, storageFactory);
        DaoFactory toolDaoFactory = new DaoFactory(managerFactory, 1);
        DaoFactory recordDaoFactory = new DaoFactory(managerFactory, 4);
        managerProvider = new ManagerProviderFactory(moduleProvider, 0);
        AppModule authClientFactory = new AppModule(authServiceFactory, 5);
        networkProvider = new NetworkFactory(authClientFactory, 1);
        RemoteServiceFactory toolRemoteFactory = new RemoteServiceFactory(networkProvider, repositoryFactory,
                storageFactory, 1);
        toolDataFactory = new h0_2(moduleProvider, recordDaoFactory, managerProvider, toolRemoteFactory,
                repositoryFactory, 8);
        toolManagerFactory = new h0_2(repositoryFactory, sessionApiFactory, toolDaoFactory, toolDataFactory,
                managerProvider, 4);
        daoProvider = new DaoFactory(managerFactory, 9);
        ManagerFactory sessionManagerFactory = new ManagerFactory(managerFactory, daoProvider, 24);
        DaoFactory settingsDaoFactory = new DaoFactory(managerFactory, 0);
        DaoFactory statusDaoFactory = new DaoFactory(managerFactory, 7);
        DaoFactory historyDaoFactory = new DaoFactory(managerFactory, 11);
        moduleFactory = new AppModule(historyDaoFactory, 1);
        statusFactory = new ManagerFactory(statusDaoFactory, moduleFactory, 4);
        sessionFactory = new h0_2(sessionManagerFactory, settingsDaoFactory, statusDaoFactory, statusFactory,
                moduleProvider, 13);
        workerFactory = new f_2(sessionFactory, 24, settingsDaoFactory, false);
        RemoteClientFactory pairingApiFactory = new RemoteClientFactory(apiServiceFactory, storageFactory, 1);
        DaoFactory pairingDaoFactory = new DaoFactory(managerFactory, 10);
        pairingFactory = new x_2(workerFactory, 25, sessionFactory, pairingDaoFactory);
        DaoFactory reportDaoFactory = new DaoFactory(managerFactory, 8);
        RemoteClientFactory reportApiFactory = new RemoteClientFactory(apiServiceFactory, storageFactory, 3);
        DaoFactory exportDaoFactory = new DaoFactory(managerFactory, 5);
        reportFactory = new h0_2(reportDaoFactory, reportApiFactory, repositoryFactory, sessionFactory,
                exportDaoFactory, 9);
        deviceManagerFactory = new c0_2(sessionFactory, repositoryFactory, workerFactory, pairingApiFactory,
                pairingFactory, reportFactory, 3);
        DaoFactory fragmentDaoFactory = new DaoFactory(managerFactory, 6);
        fragmentFactory = new FragmentProviderFactory(fragmentDaoFactory, 29);
        RemoteServiceFactory registrationRemoteFactory = new RemoteServiceFactory(networkProvider, storageFactory,
                repositoryFactory);
        registrationFactory = new ManagerFactory(registrationRemoteFactory, repositoryFactory, 0);
        DaoFactory cacheDaoFactory = new DaoFactory(managerFactory, 3);
        RemoteServiceFactory cacheRemoteFactory = new RemoteServiceFactory(networkProvider, repositoryFactory,
                storageFactory, 0);
        dataCacheProvider = new h0_2(moduleProvider, cacheDaoFactory, cacheRemoteFactory, repositoryFactory,
                managerProvider, 7);
        WiringFactory notifierWiring = new WiringFactory(managerFactory, 5, sessionFactory, daoProvider);
        RemoteClientFactory notifierApiFactory = new RemoteClientFactory(apiServiceFactory, storageFactory, 0);
        notifierFactory = new Notifier(moduleProvider, sessionFactory, notifierWiring, repositoryFactory,
                notifierApiFactory, toolDataFactory, toolManagerFactory, storageFactory);
        notificationFactory = new x_2(moduleProvider, 21, notifierFactory, toolDataFactory);
        rootProvider = new x_2(sessionFactory, 22, reportFactory, repositoryFactory);
        RemoteClientFactory exportApiFactory = new RemoteClientFactory(apiServiceFactory, storageFactory, 2);
        // exportFactory and importFactory receive identical arguments. Only the last value, 0 or
        // 1, tells them apart.
        exportFactory = new ManagerBundleFactory(moduleProvider, notifierWiring, toolManagerFactory, sessionFactory,
                storageFactory, exportApiFactory, repositoryFactory, 0);
        importFactory = new ManagerBundleFactory(moduleProvider, notifierWiring, toolManagerFactory, sessionFactory,
                storageFactory, exportApiFactory, repositoryFactory, 1);
        RemoteFactory toolRemoteApiFactory = new RemoteFactory(apiServiceFactory, 2);
        toolFactory = new c0_2(sessionFactory, repositoryFactory, pairingFactory, statusFactory, reportFactory,
                toolRemoteApiFactory, 2);
        coreModule = new DataManagerFactory(moduleProvider, managerFactory, 1);
        remoteDataSourceFactory = new RemoteDataSourceFactory(repositoryFactory, apiServiceFactory);
        ContextProvider applicationProvider = new ContextProvider(appModule, 1);
        ComponentProviderFactory bluetoothProviderFactory = new ComponentProviderFactory(appModule,
                applicationProvider, 1);
        // bleClientProvider feeds genericToolProvider. That in turn feeds
        // connectionStrategyProvider and the firmware, legacy, scanner and sync providers below,
        // so all of them build on the same genericToolProvider object.
        bleClientProvider = dagger.internal.a_2.a(new f_2(moduleProvider, 22, bluetoothProviderFactory, false));
        genericToolProvider = dagger.internal.a_2.a(new ToolConnectionFactory(bleClientProvider, 1));
        connectionStrategyProvider = dagger.internal.a_2.a(new ToolConnectionFactory(genericToolProvider, 0));
        connectionFactory = new q2_2(coreModule, remoteDataSourceFactory, repositoryFactory,
                connectionStrategyProvider, moduleProvider);
        RemoteDataSourceFactory syncDataSourceFactory = new RemoteDataSourceFactory(apiServiceFactory,
                repositoryFactory);
        x_2 syncFactory = new x_2(syncDataSourceFactory, 24, statusFactory, moduleFactory);
        RemoteFactory firmwareRemoteFactory = new RemoteFactory(apiServiceFactory, 0);
        DaoFactory firmwareDaoFactory = new DaoFactory(managerFactory, 2);
        x_2 firmwareFactory = new x_2(firmwareRemoteFactory, 20, firmwareDaoFactory, repositoryFactory);
        // Twenty factories are passed in constructor order. Several share a type (x_2, h0_2,
        // c0_2), so swapping two of the same type may still compile while wiring the wrong
        // dependency.
        mainControllerProvider = dagger.internal.a_2.a(new ToolControllerProvider(moduleProvider, toolManagerFactory,
                deviceManagerFactory, fragmentFactory, registrationFactory, dataCacheProvider, toolDataFactory,
                notificationFactory, notifierFactory, repositoryFactory, rootProvider, exportFactory,
                settingsProvider, importFactory, workerFactory, statusFactory, toolFactory, connectionFactory,
                syncFactory, firmwareFactory));
        toolRegistryProvider = dagger.internal.a_2.a(new ManagerProviderFactory(moduleProvider, 1));
        firmwareProvider = dagger.internal.a_2.a(new ConnectionProviderFactory(genericToolProvider, 4));
        legacyToolProvider = dagger.internal.a_2.a(new ConnectionProviderFactory(genericToolProvider, 1));
        bleScannerProvider = dagger.internal.a_2.a(new x_2(genericToolProvider, 16, statusFactory, toolFactory));
        syncProvider = dagger.internal.a_2.a(new ConnectionProviderFactory(genericToolProvider, 3));
        // This takes toolRegistryProvider, so it must stay after the line that assigns it.
        syncConnectionFactory = new q2_2(toolRegistryProvider, sessionFactory, reportFactory, toolFactory, 7);
        // One location tracker serves the whole app.
        locationTrackerProvider = dagger.internal.a_2.a(new ManagerFactory(moduleProvider, 1));
    }

    /**
     * Static and independent of component state. Each call returns a new client with its own
     * HttpInterceptor and builder.
     */
    public static ImageLoaderProvider createOkHttpClient() {
        s_2 builder = new s_2();
        HttpInterceptor interceptor = new HttpInterceptor(0);
        HttpClientBuilder clientBuilder = new HttpClientBuilder();
        clientBuilder.addInterceptor(interceptor);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(timeUnit);
        clientBuilder.readTimeout(timeUnit);
        clientBuilder.writeTimeout(timeUnit);
        builder.a = new okhttp3.c0_2(clientBuilder);
        return new ImageLoaderProvider(builder);
    }

    /**
     * One BleHelper pulls in six database helpers. Two go to ToolDao and its ToolTypeDao, one each
     * to ToolInfoDao and StatusDao, and two come through createStatusRepository.
     */
    public final BleHelper createBleHelper() {
        return new BleHelper(
                new ToolDao(createDatabaseHelper(), new ToolTypeDao(createDatabaseHelper())),
                new ToolInfoDao(createDatabaseHelper()),
                new StatusDao(createDatabaseHelper()),
                createStatusRepository(),
                (ToolboxApplication) this.appModule.application);
    }

    /**
     * RecordDao and AccountManager each get their own BleHelper, and the API and AccountManager each get
     * their own DeviceRepository. State held in one of these instances is not seen through the
     * other.
     */
    public final AccountManager createToolManager() {
        return new AccountManager((ToolboxApplication) this.appModule.application);
    }

    public final DeviceRepository createDeviceRepository() {
        return new DeviceRepository(new PreferencesManager(createAppStorage()));
    }

    public final AccountManager createAccountManager() {
        NotificationSyncManager searchRepository = createSearchRepository();
        AccountManager accountManager = new AccountManager((ToolboxApplication) this.appModule.application);
        accountManager.searchRepository = searchRepository;
        return accountManager;
    }

    public final x_2 createSessionHandler() {
        ToolboxApplication application = (ToolboxApplication) this.appModule.application;
        AuthInterceptor authInterceptor = createAuthInterceptor();
        ResponseParser responseParser = new ResponseParser();
        SearchRepository searchRepository = createSearchRepository();
        DeviceRepository deviceRepository = createDeviceRepository();
        q2_2 sessionHandler = new q2_2(4, false);
        sessionHandler.d = authInterceptor;
        sessionHandler.e = responseParser;
        sessionHandler.f = searchRepository;
        sessionHandler.g = deviceRepository;
        return new x_2(application, sessionHandler);
    }

    public final StatusRepository createStatusRepository() {
        return new StatusRepository(
                new StatusDao(createDatabaseHelper()),
                new StatusHistoryManager(new StatusHistoryDao(createDatabaseHelper())));
    }

    public final DatabaseDao createDatabaseDao() {
        return new DatabaseDao(
                new DataDao(createDatabaseHelper()),
                new ToolDataApi(createApiService(), createDeviceRepository()),
                createSearchRepository(),
                createBleHelper(),
                new FirmwareDao(createDatabaseHelper()));
    }

    public final GridLayoutState createGridLayoutState() {
        createBleHelper();
        createDatabaseHelper();
        createBleHelper();
        WELSAFENDatabaseHelper databaseHelper = createDatabaseHelper();
        GridLayoutDao gridLayoutDao = new GridLayoutDao(databaseHelper);
        return new GridLayoutState(gridLayoutDao);
    }

    public final AppStorage createAppStorage() {
        // The cast assumes appModule.application is a ToolboxApplication; any other type throws
        // ClassCastException. The same cast is repeated wherever the application is passed on.
        return new AppStorage((ToolboxApplication) this.appModule.application);
    }

    /**
     * Every call builds a complete repository. That includes its own CloudSearchApi, two
     * ApiService objects (eight AppStorage from those alone), a SyncManager with its own database
     * helper, and a new DeviceRepository.
     */
    public final NotificationSyncManager createSearchRepository() {
        return createNotificationSyncManager();
    }

    // Picks the connection strategy that matches the currently registered tool.
    public final ConnectionStrategy createConnectionStrategy() {
        // The device is fetched before the branch, so every strategy built here wraps what
        // genericToolProvider returns. The cast throws ClassCastException if that object is not a
        // ConnectedDevice.
        ConnectedDevice connectedDevice = (ConnectedDevice) this.genericToolProvider.get();
        // This reads the static tool on SelectedToolHolder, not the
        // selectedToolHolder field. When no tool is registered the base strategy is returned.
        RegisteredBLETool registeredDevice = SelectedToolHolder.tool;
        ConnectionStrategy connectionStrategy;
        if (registeredDevice != null) {
            ConnectedToolModel connectedToolModel = registeredDevice.getConnectedToolModel();
            // The RP251 test runs before the Bluetooth spec check, so an RP251 tool gets
            // Rp251ConnectionStrategy whatever spec version it reports. Only a non-RP251 tool at
            // version 4 gets BleV4ConnectionStrategy, and any other version falls back to the base
            // ConnectionStrategy.
            connectionStrategy = GenericToolType.Companion.isRP251Tool(connectedToolModel)
                    ? new Rp251ConnectionStrategy(connectedDevice)
                    : connectedToolModel.getBluetoothSpecVersion() == 4
                            ? new BleV4ConnectionStrategy(connectedDevice)
                            : new ConnectionStrategy(connectedDevice);
        } else {
            connectionStrategy = new ConnectionStrategy(connectedDevice);
        }
        return connectionStrategy;
    }

    /**
     * Four SearchRepository instances end up here. One is passed directly, one goes to
     * DeviceSessionApi, and two are inside the ProductRepository.
     */
    public final ToolAssetManager createDeviceSession() {
        return new ToolAssetManager(createToolManager(),
                new RemoteDependencies(createApiService(), createToolManager(), createToolStatusReporter()),
                new ToolboxRepository(createLinkDatabaseHelper()), createSettingsStore(),
                new ProductImageManager((ToolboxApplication) this.appModule.application));
    }

    public final DeviceScanner createDeviceScanner() {
        return new DeviceScanner((ToolboxApplication) this.appModule.application);
    }

    public final androidx.compose.material3.l_2 createToolPicker() {
        WELSAFENDatabaseHelper databaseHelper = createDatabaseHelper();
        ToolPickerDao toolPickerDao = new ToolPickerDao(databaseHelper);
        SearchRepository searchRepository = createSearchRepository();
        ApiService apiService = createApiService();
        ToolPickerApi toolPickerApi = new ToolPickerApi(apiService, searchRepository);
        SearchRepository pickerSearchRepository = createSearchRepository();
        // Both strategies are resolved before the branch below, so both get() calls happen
        // whichever picker is returned. The second cast throws ClassCastException if
        // firmwareProvider yields something other than a BleV4ConnectionStrategy.
        ConnectionStrategy connectionStrategy = (ConnectionStrategy) this.connectionStrategyProvider.get();
        BleV4ConnectionStrategy bleV4Strategy = (BleV4ConnectionStrategy) this.firmwareProvider.get();
        // The picker choice depends on CurrentFirmwareToolHolder.tool. A null tool always yields
        // LegacyToolPicker.
        RegisteredBLETool registeredDevice = CurrentFirmwareToolHolder.tool;
        if (registeredDevice != null) {
            ConnectedToolModel connectedToolModel = registeredDevice.getConnectedToolModel();
            // Here RP251 tools and version 4 tools are treated alike. Both get ModernToolPicker
            // with the firmwareProvider strategy, unlike createConnectionStrategy, which gives
            // RP251 its own strategy.
            if (GenericToolType.Companion.isRP251Tool(connectedToolModel)
                    || connectedToolModel.getBluetoothSpecVersion() == 4) {
                return new ModernToolPicker(toolPickerDao, toolPickerApi, pickerSearchRepository, bleV4Strategy);
            }
        }
        return new LegacyToolPicker(toolPickerDao, toolPickerApi, pickerSearchRepository, connectionStrategy);
    }

    public final FirmwareUpdater createFirmwareUpdater() {
        AppModule module = this.appModule;
        return new FirmwareUpdater((ToolboxApplication) module.application,
                new x_2(createSearchRepository(), 15, createApiService(), new FirmwareRequestFactory()),
                new FirmwareStorage((ToolboxApplication) module.application));
    }

    public final DownloadManager createDownloadManager() {
        // firmwareProvider is cast to BleV4ConnectionStrategy here as in createToolPicker, so a
        // different type throws ClassCastException here too.
        return new DownloadManager((ToolboxApplication) this.appModule.application,
                (BleV4ConnectionStrategy) this.firmwareProvider.get(), createSyncController2(),
                createSearchRepository(), new FirmwareApi(createApiService()),
                new FirmwareDao(createDatabaseHelper()), createDeviceSession(), createSettingsStore(),
                (AnalyticsTracker) this.settingsProvider.get());
    }

    public final void injectToolListFragment(ToolboxFragment fragment) {
        ProductRepository settingsStore = createSettingsStore();
        ToolAssetManager deviceSession = createDeviceSession();
        SyncController syncController = createSyncController();
        DeviceScanner deviceScanner = createDeviceScanner();
        // The lists and map start empty rather than null, so the view model can be read before any
        // tools are loaded.
        ToolListViewModel viewModel = new ToolListViewModel();
        viewModel.visibleTools = new ArrayList<>();
        viewModel.syncController = syncController;
        viewModel.tools = new ArrayList<>();
        viewModel.toolStates = new HashMap<>();
        viewModel.settingsStore = settingsStore;
        viewModel.deviceScanner = deviceScanner;
        viewModel.deviceSession = deviceSession;
        fragment.viewModel = viewModel;
        // appSettings comes from settingsProvider, the same provider read for DownloadManager, the
        // dashboard view model and the BLE scanner.
        fragment.appSettings = (AnalyticsTracker) this.settingsProvider.get();
    }

    public final void injectDashboardFragment(DashboardFragment fragment) {
        ToolboxApplication application = (ToolboxApplication) this.appModule.application;
        ToolRegistry toolRegistry = (ToolRegistry) this.toolRegistryProvider.get();
        PressToolRepository pressToolRepository = createPressToolRepository();
        ScanCoordinator scanCoordinator = new ScanCoordinator();
        ProductRepository settingsStore = createSettingsStore();
        ProductRegistrationManager productRegistrationManager = createProductRegistrationManager();
        BleScanSource bleScanSource = createBleScanSource();
        DeviceScanner deviceScanner = createDeviceScanner();
        SearchRepository searchRepository = createSearchRepository();
        ToolController toolController = (ToolController) this.mainControllerProvider.get();
        SeeScanToolRepository seeScanToolRepository = createSeeScanToolRepository();
        BleHelper bleHelper = createBleHelper();
        DatabaseDao databaseDao = createDatabaseDao();
        ToolAssetManager deviceSession = createDeviceSession();
        FirmwareUpdater firmwareUpdater = createFirmwareUpdater();
        AnalyticsTracker appSettings = (AnalyticsTracker) this.settingsProvider.get();
        NotificationSyncManager notificationSyncManager = createNotificationSyncManager();
        // The view model is assembled by hand from the values gathered above. Those come from
        // fresh create calls except toolRegistry, toolController and appSettings, which come from
        // providers.
        DashboardViewModel viewModel = new DashboardViewModel();
        viewModel.refreshing = false;
        // The subject is stored on the view model and also kept in a local, so the chain below is
        // built on that same object.
        io.reactivex.rxjava3.subjects.f_2 refreshSubject = viewModel.refreshSubject =
                new io.reactivex.rxjava3.subjects.f_2();
        viewModel.application = application;
        viewModel.toolRegistry = toolRegistry;
        viewModel.settingsStore = settingsStore;
        viewModel.productRegistrationManager = productRegistrationManager;
        viewModel.bleScanSource = bleScanSource;
        viewModel.deviceScanner = deviceScanner;
        viewModel.searchRepository = searchRepository;
        viewModel.toolController = toolController;
        viewModel.deviceSession = deviceSession;
        viewModel.firmwareUpdater = firmwareUpdater;
        viewModel.notificationSyncManager = notificationSyncManager;
        viewModel.appSettings = appSettings;
        viewModel.listeners = new CopyOnWriteArrayList<>();
        viewModel.toolMap = new HashMap<>();
        viewModel.statusMap = new HashMap<>();
        // Refresh requests are handled in the background and the chain is resubscribed on error.
        refreshSubject.doOnNext(new DashboardEventHandler(viewModel, 0))
                .flatMap(new DashboardEventHandler(viewModel, 1)).retry()
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).subscribe();
        viewModel.loaded = false;
        viewModel.pressToolRepository = pressToolRepository;
        viewModel.scanCoordinator = scanCoordinator;
        viewModel.seeScanToolRepository = seeScanToolRepository;
        viewModel.bleHelper = bleHelper;
        viewModel.databaseDao = databaseDao;
        // refreshTools runs only after every view model field above is set. It holds the monitor
        // of the tools list while it runs, so other code that synchronizes on the same list waits
        // for it.
        synchronized (viewModel.getTools()) {
            viewModel.refreshTools(viewModel.getTools());
        }
        fragment.viewModel = viewModel;
        fragment.appSettings = (AnalyticsTracker) this.settingsProvider.get();
        fragment.cloudSyncService = new CloudSyncServicePostLollipop();
        fragment.toolUtils = new ToolUtils();
    }

    /**
     * This fills an existing view model instead of constructing one. Every dependency assigned is
     * newly built on each call.
     */
    public final void injectToolDetailsViewModel(ToolDetailsViewModel viewModel) {
        viewModel.toolSyncController = createSyncController2();
        viewModel.deviceSession = createDeviceSession();
        viewModel.productRegistrationManager = createProductRegistrationManager();
        viewModel.settingsStore = createSettingsStore();
        viewModel.searchRepository = createSearchRepository();
        viewModel.toolManager = createToolManager();
        viewModel.application = (ToolboxApplication) this.appModule.application;
    }

    public final ToolHistoryManager createToolHistoryManager() {
        return new ToolHistoryManager((ToolRegistry) this.toolRegistryProvider.get(), createBleHelper(),
                createDatabaseDao(), createSyncController2());
    }

    /**
     * NotificationApi and NotificationDao are built fresh here, as in every other create method.
     */
    public final NotificationSyncManager createNotificationSyncManager() {
        return new NotificationSyncManager((ToolboxApplication) this.appModule.application,
                new OAuthClientHolder(createApiService()), new NotificationRepository(createDatabaseHelper()),
                createToolManager());
    }

    public final api.ApiService createAuthInterceptor() {
        return new api.ApiService(new RetrofitProvider((ToolboxApplication) this.appModule.application,
                RetrofitProvider.SERVICES_URL));
    }

    /**
     * Each ApiService builds four AppStorage objects. ApiServiceProvider and AuthServiceProvider
     * each get one directly and one inside their PreferencesManager.
     */
    public final LinkServicesOAuthClient createApiService() {
        return new LinkServicesOAuthClient(new RetrofitProvider((ToolboxApplication) this.appModule.application,
                RetrofitProvider.SERVICES_URL));
    }

    public final Notifier createNotifier() {
        ToolboxApplication application = (ToolboxApplication) this.appModule.application;
        SearchRepository searchRepository = createSearchRepository();
        f_2 notificationHelper = new f_2(26, false);
        DeviceRepository deviceRepository = createDeviceRepository();
        Notifier notifier = new Notifier(5);
        notifier.searchRepository = searchRepository;
        notifier.application = application;
        notifier.notificationHelper = notificationHelper;
        notifier.deviceRepository = deviceRepository;
        return notifier;
    }

    /**
     * The SearchRepository inside SyncApi and the one handed to SyncController are separate
     * instances.
     */
    public final SyncController createSyncController() {
        WELSAFENDatabaseHelper databaseHelper = createDatabaseHelper();
        SyncDao syncDao = new SyncDao(databaseHelper);
        AuthInterceptor authInterceptor = createAuthInterceptor();
        SearchRepository searchRepository = createSearchRepository();
        DeviceRepository deviceRepository = createDeviceRepository();
        SyncApi syncApiService = new SyncApi(authInterceptor, searchRepository, deviceRepository);
        SearchRepository syncSearchRepository = createSearchRepository();
        createDeviceScanner();
        return new SyncController(syncDao, syncApiService, syncSearchRepository);
    }

    /**
     * Two SearchRepository instances are built here: one goes to SettingsApi and the other to the
     * store itself.
     */
    public final ProductRepository createSettingsStore() {
        return new ProductRepository(new ProductSearchRepository(createLinkDatabaseHelper()),
                new ProductsRemoteDeps(createAuthInterceptor(), createToolManager(), createToolStatusReporter()),
                createToolManager());
    }

    public final androidx.compose.foundation.lazy.staggeredgrid.i_2 createGridLayout() {
        return new androidx.compose.foundation.lazy.staggeredgrid.i_2(
                createSettingsStore(),
                createProductRegistrationManager(),
                createSearchRepository(),
                createSyncController());
    }

    /**
     * This manager carries seven separate SearchRepository instances. One is passed directly, two
     * come inside the ProductRepository, and four inside the ToolAssetManager.
     */
    public final ProductRegistrationManager createProductRegistrationManager() {
        return new ProductRegistrationManager(
                (ToolboxApplication) this.appModule.application,
                createBleHelper(),
                new RecordDao(createDatabaseHelper(), createBleHelper(), new ToolTypeDao(createDatabaseHelper())),
                createSearchRepository(),
                new ProductRegistrationApi(createApiService(), createDeviceRepository()),
                createSettingsStore(),
                createDeviceSession(),
                createDeviceRepository());
    }

    /**
     * The scanner and the returned source each hold a distinct ToolAssetManager from separate
     * createDeviceSession calls.
     */
    public final BleScanSource createBleScanSource() {
        BleClient bleClient = (BleClient) this.bleClientProvider.get();
        ToolAssetManager deviceSession = createDeviceSession();
        AnalyticsTracker appSettings = (AnalyticsTracker) this.settingsProvider.get();
        ProductRepository settingsStore = createSettingsStore();
        ToolboxApplication application = (ToolboxApplication) this.appModule.application;
        l4_2 scanner = new l4_2();
        scanner.e = application;
        scanner.d = bleClient;
        scanner.f = deviceSession;
        scanner.q = settingsStore;
        scanner.p = appSettings;
        ProductRegistrationManager productRegistrationManager = createProductRegistrationManager();
        ToolAssetManager scanDeviceSession = createDeviceSession();
        BleHelper bleHelper = createBleHelper();
        BleScanSource bleScanSource = new BleScanSource();
        bleScanSource.scanner = scanner;
        bleScanSource.productRegistrationManager = productRegistrationManager;
        bleScanSource.deviceSession = scanDeviceSession;
        bleScanSource.bleHelper = bleHelper;
        return bleScanSource;
    }

    /**
     * Each call constructs a new WELSAFENDatabaseHelper with its own DeviceRepository,
     * PreferencesManager and AppStorage. No earlier helper is reused.
     */
    public final WELSAFENDatabaseHelper createDatabaseHelper() {
        return new WELSAFENDatabaseHelper((ToolboxApplication) this.appModule.application, createToolStatusReporter());
    }

    public final LinkDatabaseHelper createLinkDatabaseHelper() {
        return new LinkDatabaseHelper((ToolboxApplication) this.appModule.application, createToolStatusReporter());
    }

    /**
     * Reports tool and HTTP errors with the user's locale, which it reads from the app's
     * preferences.
     */
    public final ToolStatusReporter createToolStatusReporter() {
        return new ToolStatusReporter(new LocaleProvider(new PreferencesHolder((ToolboxApplication) this.appModule.application)));
    }

    /**
     * Each controller builds its own BleHelper, SearchRepository, grid layout state, status
     * repository and DatabaseDao. None of them is shared with another caller.
     */
    public final ToolSyncController createSyncController2() {
        return new ToolSyncController(
                createBleHelper(),
                createSearchRepository(),
                createGridLayoutState(),
                createStatusRepository(),
                createDatabaseDao(),
                new ToolSyncApi(createApiService()));
    }

    /**
     * The repository and PressToolProductRegistrar hold two separate BleHelper instances.
     */
    public final PressToolRepository createPressToolRepository() {
        return new PressToolRepository(
                createBleHelper(),
                createSearchRepository(),
                new PressToolProductRegistrar(createBleHelper(), new ToolInfoDao(createDatabaseHelper())),
                new PressToolApi(createApiService(), createDeviceRepository()),
                createGridLayoutState(),
                createDatabaseDao());
    }

    public final SeeScanToolRepository createSeeScanToolRepository() {
        return new SeeScanToolRepository(createBleHelper(), createDatabaseDao(), createSearchRepository());
    }

    // The names the screens and services ask for the same objects by.
    public final BleScanSource createUploadQueue() {
        return createBleScanSource();
    }

    public final ProductRegistrationManager createCalibrationStore() {
        return createProductRegistrationManager();
    }

    public final ProductRegistrationManager provideProductRegistrationManager() {
        return createProductRegistrationManager();
    }

    public final AccountManager provideAccountManager() {
        return createAccountManager();
    }

    public final NotificationSyncManager provideNotificationSyncManager() {
        return createNotificationSyncManager();
    }

    public final AccountManager provideToolManager() {
        return createToolManager();
    }

    public final SyncController provideSyncController() {
        return createSyncController();
    }
}
