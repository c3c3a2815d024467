package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.SwitchingObserver;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

import java.util.ArrayList;

import lifecycle.ToolFilter;
import app.report.ToolStatusReporter;
import schedulers.SchedulerProvider;
import analytics.AnalyticsTracker;

/**
 * Account sync screen state. syncObserver is released on pause, while service and dialog are
 * released on destroy.
 */
public final class AccountSyncViewModel implements ToolFilter {
    public String selectedTag;
    public com.welsafen.softwaresolutions.link.services.ToolLockingObserver service;
    public final AccountManager settings;
    public String lastError;
    public com.google.common.reflect.g progress;
    public ToolObserverCallback syncObserver;
    public final ToolStatusReporter errorReporter;
    public final AnalyticsTracker reporter;
    public final ToolboxApplication app;
    public final android.support.v4.media.f_2 mediaController;
    public final String tag = AccountSyncViewModel.class.getSimpleName();
    public final LocaleModel locale;
    /** The create-account pickers' names for app and locale: the same objects. */
    public final ToolboxApplication application;
    public final LocaleModel countrySelection;
    public SwitchingObserver dialog;
    public boolean loading;

    public AccountSyncViewModel(AccountManager accountManager, android.support.v4.media.f_2 mediaController, ToolboxApplication toolboxApplication, AnalyticsTracker analyticsTracker, ToolStatusReporter toolStatusReporter) {
        this.settings = accountManager;
        this.reporter = analyticsTracker;
        this.app = toolboxApplication;
        this.errorReporter = toolStatusReporter;
        new ArrayList<>();
        this.locale = new LocaleModel();
        this.application = toolboxApplication;
        this.countrySelection = this.locale;
        this.mediaController = mediaController;
    }

    @Override
    public final void onDestroy() {
        io.reactivex.rxjava3.observers.DisposableCompletableObserver service = this.service;
        if (service != null && !service.isDisposed()) {
            service.dispose();
        }
        io.reactivex.rxjava3.observers.DisposableObserver dialog = this.dialog;
        if (dialog != null && !dialog.isDisposed()) {
            dialog.dispose();
        }
    }

    @Override
    public final void onStart() {
    }

    /**
     * Pausing cancels an in-flight sync. Once disposed, the old observer no longer blocks
     * syncAccount from starting a new one.
     */
    @Override
    public final void onPause() {
        io.reactivex.rxjava3.observers.DisposableObserver syncObserver = this.syncObserver;
        if (syncObserver == null) return;
        boolean bl = syncObserver.isDisposed();
        if (bl) return;
        syncObserver.dispose();
    }

    /**
     * Does nothing while isLoggedIn is true or while an earlier sync observer is not yet disposed.
     * The flag is passed on to the new observer.
     */
    public final void syncAccount(boolean bl) {
        AccountManager settings = this.settings;
        boolean bl2 = settings.isLoggedIn();
        if (bl2) return;
        io.reactivex.rxjava3.observers.DisposableObserver current = this.syncObserver;
        if (current != null) {
            bl2 = current.isDisposed();
            if (!bl2) return;
        }
        // Only one sync runs at a time
        this.syncObserver = new ToolObserverCallback(this, 0, bl);
        // Results are observed on the main thread. ToolFieldClearer kind 1 runs after completion,
        // error or disposal alike.
        settings.fetchCountries().subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(SchedulerProvider.mainThread())
                .doFinally(new ToolFieldClearer(this, 1)).subscribe(this.syncObserver);
    }

    /** Set while the create-account screen shows its progress. */
    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * The create-account page is shown: when the countries did not come in yet, they are fetched
     * again, and this time a failure is shown.
     */
    public final void activate() {
        if (locale.getCountryList() == null || locale.getCountryList().isEmpty()) {
            syncAccount(true);
        }
    }

    /** Another page is shown: a fetch still running is cancelled, as on pause. */
    public final void deactivate() {
        onPause();
    }

    @Override
    public final void onStop() {
    }
}
