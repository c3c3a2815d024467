/*
 * Runs the first full data sync and provides UI hooks for a subclass that binds the views.
 * onCreate builds the sync model from objects supplied by the application component.
 * startInitialSync turns the sync stages into one sequential reactive chain, runs it on a
 * background scheduler, and delivers the result to an observer stored in the model. The host must
 * implement FragmentMarkerC, which is held as welcomeListener between attach and detach.
 * showMessage posts work to the UI thread only while the fragment is attached.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.c0_2;

import com.google.common.reflect.g;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager;
import com.welsafen.softwaresolutions.link.managers.MappingFunction;
import com.welsafen.softwaresolutions.link.managers.Marker2;
import com.welsafen.softwaresolutions.link.managers.SyncCallable;
import com.welsafen.softwaresolutions.link.managers.SyncCompleteAction;
import com.welsafen.softwaresolutions.link.managers.SyncConsumer;
import com.welsafen.softwaresolutions.link.managers.SyncDurationAction;
import com.welsafen.softwaresolutions.link.managers.SyncObserver;
import com.welsafen.softwaresolutions.link.managers.MultiCallback;
import com.welsafen.softwaresolutions.link.managers.SyncStepAction;
import com.welsafen.softwaresolutions.link.managers.SyncStepFunction;
import com.welsafen.softwaresolutions.link.managers.SyncStreamFunction;
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import schedulers.SchedulerProvider;
import lifecycle.ToolFilter;
import reactive.Completion;
import reactive.Stream;
import io.reactivex.rxjava3.core.Scheduler;

public class InitialSyncBaseFragment extends BlePermissionFragment {

    /**
     * Also returned by getPermissionListener, so the same model object serves as the permission
     * listener.
     */
    public c0_2 syncViewModel;

    /**
     * Set by the onboarding pager on every page change: whether the user came from the sign-in, so
     * that the end of the sync first checks the permissions the tools need.
     */
    public boolean syncStarted;
    /**
     * Created once by the subclass's bindViews, reused when the view is recreated, and stored in
     * syncViewModel.p on each bind.
     */
    public g syncCallback;

    public TextView progressStepText;
    public ProgressBar progressBar;
    public RelativeLayoutWithChevronAnimationOnTouch retryButton;
    public RelativeLayoutWithChevronAnimationOnTouch logoutButton;
    public TextView holdOnMessage;
    /**
     * Extras of the host activity's launch intent, read in onCreate. The field stays null when the
     * activity has no intent.
     */
    public Bundle intentExtras;
    public FragmentMarkerC welcomeListener;

    @Override
    public final ToolFilter getPermissionListener() {
        return syncViewModel;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentMarkerC fails here with a ClassCastException,
        // rather than leaving a null listener to cause trouble later.
        if (!(context instanceof FragmentMarkerC)) {
            throw new ClassCastException(context.toString()
                    + "must implement InitialSyncFragment.OnShowWelcomeScreenListener");
        }
        welcomeListener = (FragmentMarkerC) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // startInitialSync later casts f to ToolListSyncManager and e to AccountManager. The
        // objects stored in those slots here must therefore be of those types.
        ToolboxApplication application = (ToolboxApplication) ToolboxApplication.component.appModule.application;
        AccountManager accountManager = ToolboxApplication.component.createToolManager();
        Marker2 marker = (Marker2) ToolboxApplication.component.mainControllerProvider.get();
        BleScanSource scanSource = ToolboxApplication.component.createUploadQueue();

        c0_2 viewModel = new c0_2(4);
        viewModel.d = application;
        viewModel.e = accountManager;
        viewModel.f = marker;
        viewModel.g = scanSource;
        syncViewModel = viewModel;
        if (getActivity().getIntent() != null)
            intentExtras = getActivity().getIntent().getExtras();
    }

    @Override
    public final void onDetach() {
        // The listener is cleared before super.onDetach, so it is already null while detach runs.
        welcomeListener = null;
        super.onDetach();
    }

    public final void showMessage(String message) {
        // Calls made while the fragment is detached are dropped. Otherwise the work is posted with
        // runOnUiThread, which runs it on the main thread whatever thread called showMessage.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new androidx.activity.o_2(this, message, 15));
        }
    }

    public final void startInitialSync() {
        c0_2 viewModel = syncViewModel;
        // The 'wasInitialSyncPerformedSuccessfully' key is passed with false on every call, before
        // the running-sync check. A call that starts nothing still does this.
        androidx.lifecycle.f1_2.D(((AccountManager) viewModel.e).appPreferences.preferences,
                "wasInitialSyncPerformedSuccessfully", false);
        io.reactivex.rxjava3.observers.DisposableCompletableObserver observer = (SyncObserver) viewModel.o;
        // A sync that is still running is not started again
        if (observer == null || observer.isDisposed()) {
            // A new status callback is set on the sync manager, and a new observer is stored in
            // viewModel.o, before anything is subscribed. A later call then finds this observer
            // live and does not start a second sync.
            MultiCallback statusCallback = new MultiCallback(viewModel, 14);
            ToolListSyncManager syncManager = (ToolListSyncManager) viewModel.f;
            syncManager.transformer = statusCallback;
            viewModel.o = new SyncObserver(viewModel, 1);
            Context context = syncManager.context;
            Completion completion;
            if (LinkUtils.isNetworkConnected(context)) {
                // Read before any stage is built, so the time handed to SyncDurationAction comes
                // before every stage.
                long startTime = System.currentTimeMillis();
                // The sync steps are chained so that each one starts after the previous one completed
                io.reactivex.rxjava3.core.Observable firstSteps = syncManager.prepare().concatWith(syncManager.checkForAppUpdates())
                        .doOnSubscribe(new SyncConsumer(syncManager, 6)).concatWith(syncManager.syncStateStore.sync())
                        .concatWith(syncManager.syncToolList()).doOnComplete(new SyncStepAction(syncManager, 0))
                        .concatWith(syncManager.syncToolDetails()).doOnComplete(new SyncStepAction(syncManager, 1));
                // SyncStepAction markers 0 to 8 are attached with doOnComplete to the chain built
                // so far, so each marker fires only after every stage before it has finished. A
                // failing stage ends the chain and skips all later markers. The SyncConsumer with
                // 6 uses doOnSubscribe, so it runs when the chain is subscribed, before prepare.
                ToolAssetManager toolDataSync = syncManager.scheduler;
                io.reactivex.rxjava3.core.Observable toolSteps = firstSteps.concatWith(toolDataSync.fetchAssets())
                        .doOnComplete(new SyncStepAction(syncManager, 2)).concatWith(toolDataSync.fetchManifest(context))
                        .concatWith(syncManager.syncUserSettings()).doOnComplete(new SyncStepAction(syncManager, 3));
                // The empty string only seeds the flatMap. SyncStreamFunction builds the
                // registration work from catalogSync.
                ProductRegistrationManager catalogSync = syncManager.registrationRepository;
                io.reactivex.rxjava3.internal.operators.completable.c_2 allSteps = Completion.fromStream(toolSteps.concatWith(Stream.just("")
                        .flatMap(new SyncStreamFunction(catalogSync, 1, true))
                        .doOnComplete(new SyncCompleteAction(syncManager, 1)))
                        .doOnComplete(new SyncStepAction(syncManager, 4)).concatWith(syncManager.toolboxRepo.syncAllTools(true))
                        .doOnComplete(new SyncStepAction(syncManager, 5)).concatWith(syncManager.syncNotifications())
                        .concatWith(syncManager.syncMessages())
                        .concatWith(Stream.fromCallable(new SyncCallable(syncManager, 0))
                        .concatMap(new MappingFunction(28))
                        .concatMap(new SyncStepFunction(syncManager, 0)))
                        .concatWith(syncManager.syncCatalog().doOnComplete(new SyncStepAction(syncManager, 6)))
                        .concatWith(syncManager.syncFavorites().doOnComplete(new SyncStepAction(syncManager, 7)))
                        .concatWith(syncManager.syncHistory())
                        .concatWith(Stream.fromCallable(new SyncCallable(syncManager, 0))
                        .concatMap(new MappingFunction(28))
                        .concatMap(new SyncStepFunction(syncManager, 15))
                        .doOnComplete(new SyncStepAction(syncManager, 8))));
                // The error consumer, the finish action and SyncDurationAction wrap the whole
                // chain in that order, so each of them sees the outcome of all stages, not just
                // one.
                SyncConsumer errorConsumer = new SyncConsumer(syncManager, 7);
                io.reactivex.rxjava3.functions.Action defaultAction = io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION;
                io.reactivex.rxjava3.internal.operators.completable.d_2 withErrorConsumer = new io.reactivex.rxjava3.internal.operators.completable.d_2(allSteps,
                        errorConsumer, defaultAction, 1);
                SyncStepAction finishAction = new SyncStepAction(syncManager, 19);
                io.reactivex.rxjava3.internal.operators.completable.a_2 withFinishAction = new io.reactivex.rxjava3.internal.operators.completable.a_2(withErrorConsumer,
                        finishAction, 1);
                SyncDurationAction durationAction = new SyncDurationAction(syncManager, startTime, 1);
                io.reactivex.rxjava3.functions.Consumer<Object> defaultConsumer = io.reactivex.rxjava3.internal.functions.f_2.d;
                completion = new io.reactivex.rxjava3.internal.operators.completable.d_2(withFinishAction, defaultConsumer, durationAction, 1);
            } else {
                // Offline, no stage is built. The completion is made from a Throwable carrying the
                // localized no-internet message, and it goes through the same scheduler and
                // observer wrapping as a real sync.
                Throwable error = new Throwable(LinkUtils.getLocalizedContext(context)
                        .getString(R.string.no_internet_connection));
                completion = new io.reactivex.rxjava3.internal.operators.completable.c_2(error, 2);
            }
            // The steps are subscribed on the e_2.b scheduler and observed on the main thread.
            // CleanupTask and the observer run where views may be touched.
            io.reactivex.rxjava3.internal.operators.completable.h_2 subscribed = new io.reactivex.rxjava3.internal.operators.completable.h_2(completion, io.reactivex.rxjava3.schedulers.e_2.b, 1);
            Scheduler mainThread = SchedulerProvider.mainThread();
            io.reactivex.rxjava3.internal.operators.completable.h_2 observed = new io.reactivex.rxjava3.internal.operators.completable.h_2(subscribed,
                    mainThread, 0);
            // CleanupTask wraps the main-thread completion, and the observer stored in viewModel.o
            // subscribes last. That subscription is what starts the first stage.
            CleanupTask resultAction = new CleanupTask(viewModel, 13);
            new io.reactivex.rxjava3.internal.operators.completable.a_2(observed, resultAction, 1)
                    .subscribe((SyncObserver) viewModel.o);
        }
    }
}
