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

/**
 * Builds a new ToolListSyncManager on every get() call. Nothing is cached, so each call pulls a
 * fresh value from every provider.
 */
public final class ManagerFactory3 implements Factory<ToolListSyncManager> {
  public final ContextProvider appComponent;

  public final h0_2 connectionProvider;

  public final c0_2 toolCacheProvider;

  public final FragmentActionHandler logProvider;

  public final DispatchingHandler deviceProvider;

  public final h0_2 bleProvider;

  public final h0_2 tokenProvider;

  public final x_2 syncStateProvider;

  public final LoginViewModel usageProvider;

  public final ToolRegistrationPresenter clockProvider;

  public final x_2 handlerProvider;

  public final ProviderFactory alarmProvider;

  public final AnalyticsProvider configProvider;

  public final ProviderFactory sessionProvider;

  public final f_2 eventProvider;

  public final DispatchingHandler databaseProvider;

  public final c0_2 scheduleProvider;

  public final q2_2 notificationProvider;

  public final x_2 workerProvider;

  public final x_2 resultProvider;

  /**
   * The constructor only stores the providers. None of them is asked for a value until get() runs.
   */
  public ManagerFactory3(ContextProvider appComponent,
      h0_2 connectionProvider,
      c0_2 toolCacheProvider,
      FragmentActionHandler logProvider,
      DispatchingHandler deviceProvider,
      h0_2 bleProvider,
      h0_2 tokenProvider,
      x_2 syncStateProvider,
      LoginViewModel usageProvider, ToolRegistrationPresenter clockProvider,
      x_2 handlerProvider, ProviderFactory alarmProvider,
      AnalyticsProvider configProvider, ProviderFactory sessionProvider,
      f_2 eventProvider,
      DispatchingHandler databaseProvider, c0_2 scheduleProvider,
      q2_2 notificationProvider, x_2 workerProvider,
      x_2 resultProvider) {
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

  /**
   * Every dependency is resolved before the manager is created. A provider that throws therefore
   * leaves no partly filled manager behind.
   */
  @Override
  public ToolListSyncManager get() {
    // The context comes straight from the application module, not from a provider. The cast throws
    // ClassCastException if that application is not a ToolboxApplication.
    Context context = (ToolboxApplication) appComponent.applicationModule.application;
    // Go by the casts, not the field names, to see what each provider supplies. For example,
    // logProvider yields the ServiceCenterCategoryRepository and clockProvider yields the
    // AccountManager. A provider bound to another type fails here with ClassCastException.
    ToolAssetManager connectedToolModelCatalog = (ToolAssetManager) connectionProvider.get();
    BaseFragment baseFragment = (BaseFragment) toolCacheProvider.get();
    ServiceCenterCategoryRepository serviceCenterCategoryRepository = (ServiceCenterCategoryRepository) logProvider.get();
    ProductContext productContext = (ProductContext) deviceProvider.get();
    ProductCategoryRepository productCategoryRepository = (ProductCategoryRepository) bleProvider.get();
    ProductRepository connectivityMonitor = (ProductRepository) tokenProvider.get();
    MotionLayoutView motionLayoutView = (MotionLayoutView) syncStateProvider.get();
    UsageManager usageManager = (UsageManager) usageProvider.get();
    AccountManager accountController = (AccountManager) clockProvider.get();
    SeeScanToolRepository seeScanToolRepository = (SeeScanToolRepository) handlerProvider.get();
    ConnectedToolSyncManager connectedToolSyncManager = (ConnectedToolSyncManager) alarmProvider.get();
    AnalyticsTracker analyticsTracker = (AnalyticsTracker) configProvider.get();
    RegisteredToolSyncManager toolStore = (RegisteredToolSyncManager) sessionProvider.get();
    PressToolTriggerLogDao triggerLogDao = (PressToolTriggerLogDao) eventProvider.get();
    ToolDataRepository toolDataRepository = (ToolDataRepository) databaseProvider.get();
    RegisteredToolManager registeredToolManager = (RegisteredToolManager) scheduleProvider.get();
    NotificationHelper notificationHelper = (NotificationHelper) notificationProvider.get();
    UserDescriptionManager userDescriptionManager = (UserDescriptionManager) workerProvider.get();
    OrganizationsManager organizationsManager = (OrganizationsManager) resultProvider.get();
    ToolListSyncManager manager = new ToolListSyncManager();
    // Both flags are set explicitly, so every manager handed out starts neither running nor
    // cancelled.
    manager.isRunning = false;
    manager.isCancelled = false;
    manager.context = context;
    manager.connectedToolModelCatalog = connectedToolModelCatalog;
    manager.serviceCenterCategoryRepository = serviceCenterCategoryRepository;
    manager.productContext = productContext;
    manager.productCategoryRepository = productCategoryRepository;
    manager.connectivityMonitor = connectivityMonitor;
    // "alarm" is the Context.ALARM_SERVICE key. It is looked up on the application context, so the
    // AlarmManager is not tied to an activity.
    manager.alarmManager = (AlarmManager) context.getSystemService("alarm");
    manager.usageManager = usageManager;
    manager.accountController = accountController;
    manager.analyticsTracker = analyticsTracker;
    manager.toolStore = toolStore;
    manager.triggerLogDao = triggerLogDao;
    manager.toolDataRepository = toolDataRepository;
    manager.registeredToolManager = registeredToolManager;
    manager.notificationHelper = notificationHelper;
    manager.userDescriptionManager = userDescriptionManager;
    manager.organizationsManager = organizationsManager;
    // These four fields are set last. Assignment order does not matter, because nothing reads the
    // manager until it is returned.
    manager.baseFragment = baseFragment;
    manager.motionLayoutView = motionLayoutView;
    manager.seeScanToolRepository = seeScanToolRepository;
    manager.connectedToolSyncManager = connectedToolSyncManager;
    return manager;
  }
}
