/*
 * Builds a ToolListSyncManager for dependency injection. Each call asks every provider for a value
 * once, casts the value to the concrete type the manager needs, and assigns it to one of the
 * manager's public fields. The Context is the application held by the application module, and the
 * AlarmManager is looked up from that Context. Every call creates a new manager with syncing and
 * paused both false. Whether collaborators are shared between managers depends on the providers.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.media.f_2;

import androidx.appcompat.widget.c0_2;
import androidx.appcompat.widget.q2_2;
import androidx.constraintlayout.motion.widget.h0_2;

import com.google.common.reflect.x_2;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter;

import analytics.AnalyticsTracker;
import config.AnalyticsProvider;
import dagger.internal.Factory;
import app.di.ContextProvider;

public final class ManagerFactory3 implements Factory<ToolListSyncManager> {
  public final ContextProvider appComponent;

  /**
   * Supplies the ToolAssetManager that is stored in the manager's scheduler field.
   */
  public final h0_2 connectionProvider;

  /**
   * Supplies the ActiveEventCodesRepository that is stored in errorCodeSync.
   */
  public final dagger.internal.b_2 toolCacheProvider;

  public final FragmentActionHandler logProvider;

  /**
   * Supplies the ProductContext that is stored in lastSeenSync.
   */
  public final DispatchingHandler deviceProvider;

  /**
   * Supplies the ProductCategoryRepository that is stored in usageSync.
   */
  public final h0_2 bleProvider;

  /**
   * Supplies the ProductRepository that is stored in productSync.
   */
  public final h0_2 tokenProvider;

  /**
   * Supplies the ProductRegistrationManager that is stored in registrationRepository.
   */
  public final dagger.internal.b_2 syncStateProvider;

  /**
   * Supplies the PressToolRepository that is stored in pressToolSync.
   */
  public final dagger.internal.b_2 usageProvider;

  public final dagger.internal.b_2 clockProvider;

  /**
   * Supplies the SeeScanToolRepository that is stored in syncRepo.
   */
  public final dagger.internal.b_2 handlerProvider;

  /**
   * Supplies the ConnectedToolSyncManager that is stored in toolboxRepo.
   */
  public final ProviderFactory alarmProvider;

  /**
   * Supplies the AnalyticsTracker that is stored in dbHelper.
   */
  public final AnalyticsProvider configProvider;

  /**
   * Supplies the RegisteredToolSyncManager that is stored in registeredToolSync.
   */
  public final ProviderFactory sessionProvider;

  /**
   * Supplies the PressToolTriggerLogDao that is stored in triggerLogRepository.
   */
  public final dagger.internal.b_2 eventProvider;

  /**
   * Supplies the ToolDataManager that is stored in bleEventSync.
   */
  public final DispatchingHandler databaseProvider;

  /**
   * Supplies the RegisteredToolManager that is stored in toolStatusSync.
   */
  public final dagger.internal.b_2 scheduleProvider;

  /**
   * Supplies the ServiceReminderNotifier that is stored in notificationDeps.
   */
  public final dagger.internal.b_2 notificationProvider;

  /**
   * Supplies the UnitOfWorkSyncManager that is stored in syncStateStore.
   */
  public final dagger.internal.b_2 workerProvider;

  /**
   * Supplies the OrganizationsManager that is stored in eventSync.
   */
  public final dagger.internal.b_2 resultProvider;

  public ManagerFactory3(ContextProvider appComponent,
      h0_2 connectionProvider,
      dagger.internal.b_2 toolCacheProvider,
      FragmentActionHandler logProvider,
      DispatchingHandler deviceProvider,
      h0_2 bleProvider,
      h0_2 tokenProvider,
      dagger.internal.b_2 syncStateProvider,
      dagger.internal.b_2 usageProvider, dagger.internal.b_2 clockProvider,
      dagger.internal.b_2 handlerProvider, ProviderFactory alarmProvider,
      AnalyticsProvider configProvider, ProviderFactory sessionProvider,
      dagger.internal.b_2 eventProvider,
      DispatchingHandler databaseProvider, dagger.internal.b_2 scheduleProvider,
      dagger.internal.b_2 notificationProvider, dagger.internal.b_2 workerProvider,
      dagger.internal.b_2 resultProvider) {
    this.appComponent = appComponent;
    this.connectionProvider = connectionProvider;
    this.toolCacheProvider = toolCacheProvider;
    this.logProvider = logProvider;
    this.deviceProvider = deviceProvider;
    this.bleProvider = bleProvider;
    this.tokenProvider = tokenProvider;
    this.syncStateProvider = syncStateProvider;
    this.usageProvider = usageProvider;
    this.clockProvider = clockProvider;
    this.handlerProvider = handlerProvider;
    this.alarmProvider = alarmProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.eventProvider = eventProvider;
    this.databaseProvider = databaseProvider;
    this.scheduleProvider = scheduleProvider;
    this.notificationProvider = notificationProvider;
    this.workerProvider = workerProvider;
    this.resultProvider = resultProvider;
  }

  @Override
  public ToolListSyncManager get() {
    // The cast requires the application object to be a ToolboxApplication, although it is then
    // used only as a Context.
    Context context = (ToolboxApplication) appComponent.applicationModule.application;
    // Go by the casts, not the field names, to see what each provider supplies. For example,
    // logProvider yields the ServiceCenterCategoryRepository and clockProvider yields the
    // AccountManager. A provider bound to another type fails here with ClassCastException.
    ToolAssetManager connectedToolModelCatalog = (ToolAssetManager) connectionProvider.get();
    ActiveEventCodesRepository baseFragment = (ActiveEventCodesRepository) toolCacheProvider.get();
    ServiceCenterCategoryRepository serviceCenterCategoryRepository = (ServiceCenterCategoryRepository) logProvider.get();
    ProductContext productContext = (ProductContext) deviceProvider.get();
    ProductCategoryRepository productCategoryRepository = (ProductCategoryRepository) bleProvider.get();
    ProductRepository connectivityMonitor = (ProductRepository) tokenProvider.get();
    ProductRegistrationManager motionLayoutView = (ProductRegistrationManager) syncStateProvider.get();
    PressToolRepository usageManager = (PressToolRepository) usageProvider.get();
    AccountManager accountController = (AccountManager) clockProvider.get();
    SeeScanToolRepository seeScanToolRepository = (SeeScanToolRepository) handlerProvider.get();
    // This ProviderFactory must be built with kind 0, because any other kind returns a plain
    // RegisteredToolSyncManager and this cast would throw.
    ConnectedToolSyncManager connectedToolSyncManager = (ConnectedToolSyncManager) alarmProvider.get();
    AnalyticsTracker analyticsTracker = (AnalyticsTracker) configProvider.get();
    // Either kind of ProviderFactory works here, because a ConnectedToolSyncManager is also a
    // RegisteredToolSyncManager.
    RegisteredToolSyncManager toolStore = (RegisteredToolSyncManager) sessionProvider.get();
    PressToolTriggerLogDao triggerLogDao = (PressToolTriggerLogDao) eventProvider.get();
    ToolDataManager toolDataRepository = (ToolDataManager) databaseProvider.get();
    RegisteredToolManager registeredToolManager = (RegisteredToolManager) scheduleProvider.get();
    ServiceReminderNotifier notificationHelper = (ServiceReminderNotifier) notificationProvider.get();
    UnitOfWorkSyncManager userDescriptionManager = (UnitOfWorkSyncManager) workerProvider.get();
    OrganizationsManager organizationsManager = (OrganizationsManager) resultProvider.get();
    ToolListSyncManager manager = new ToolListSyncManager();
    manager.syncing = false;
    manager.paused = false;
    manager.context = context;
    manager.scheduler = connectedToolModelCatalog;
    manager.syncTask = serviceCenterCategoryRepository;
    manager.lastSeenSync = productContext;
    manager.usageSync = productCategoryRepository;
    manager.productSync = connectivityMonitor;
    // "alarm" is the value of Context.ALARM_SERVICE, so this lookup returns the system
    // AlarmManager.
    manager.alarmManager = (AlarmManager) context.getSystemService("alarm");
    manager.pressToolSync = usageManager;
    manager.repository = accountController;
    manager.dbHelper = analyticsTracker;
    manager.registeredToolSync = toolStore;
    manager.triggerLogRepository = triggerLogDao;
    manager.bleEventSync = toolDataRepository;
    manager.toolStatusSync = registeredToolManager;
    manager.notificationDeps = notificationHelper;
    manager.syncStateStore = userDescriptionManager;
    manager.eventSync = organizationsManager;
    manager.errorCodeSync = baseFragment;
    manager.registrationRepository = motionLayoutView;
    manager.syncRepo = seeScanToolRepository;
    manager.toolboxRepo = connectedToolSyncManager;
    return manager;
  }
}
