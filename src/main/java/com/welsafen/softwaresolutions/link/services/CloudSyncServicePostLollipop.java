/*
 * Runs cloud sync as a JobService. scheduleSync queues a job that carries the tool's serial number
 * and model id, or starts the service directly when no JobScheduler is available or below Android
 * O, and onStartJob or onStartCommand rebuilds the tool from those extras. startSync runs the tool
 * list sync unless the ToolListSyncManager is paused or already syncing, and startNotificationSync
 * runs the notification sync alongside it. syncObserver and completionObserver hold the live
 * subscriptions; each start is skipped while its observer is live, and stopSync, onStopJob and
 * onDestroy dispose both. onCreate must fill the manager fields before any start call reads them.
 */
package com.welsafen.softwaresolutions.link.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;

import app.di.AppComponent;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.activities.SwitchingObserver;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.fragments.CleanupTask;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.BleOperationTask;
import com.welsafen.softwaresolutions.link.managers.NotificationSyncManager;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager;
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;

import schedulers.SchedulerProvider;
import broadcast.LocalBroadcaster;
import io.reactivex.rxjava3.core.Scheduler;
import sync.CloudSyncHandler;

import java.util.Objects;

public class CloudSyncServicePostLollipop extends JobService implements CloudSyncHandler {
    public static final int DEFAULT_FLAGS;
    public SwitchingObserver syncObserver;
    public DefaultErrorObserver completionObserver;
    /**
     * Static, and overwritten with a new random id by every scheduleSync call.
     */
    public static int jobId;
    public ToolListSyncManager syncManager;
    public NotificationSyncManager cloudSyncSettings;
    public RegisteredToolSyncManager toolRepository;
    public AccountManager appSettings;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * A new DefaultErrorObserver is made only when none exists or the last one is disposed, so a
     * call made while a notification sync runs does nothing; the sync's completable is wrapped
     * with the main-thread scheduler before that observer subscribes.
     */
    public final void startNotificationSync() {
        if (completionObserver == null || completionObserver.isDisposed()) {
            completionObserver = new DefaultErrorObserver(0);
            io.reactivex.rxjava3.internal.operators.completable.h_2 source = cloudSyncSettings.syncNotifications()
                    .e(io.reactivex.rxjava3.schedulers.e_2.b);
            Scheduler mainScheduler = SchedulerProvider.mainThread();
            new io.reactivex.rxjava3.internal.operators.completable.h_2(source, mainScheduler, 0)
                    .c(completionObserver);
        }
    }

    public final void scheduleSync(Context context, RegisteredBLETool toolInfo) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Without a JobScheduler, or below Android O, the service is started directly, and the
        // same two extras travel on its Intent.
        if (jobScheduler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PersistableBundle b = new PersistableBundle();
            // Extras are added only when the tool and its connected model both exist; otherwise
            // the started sync gets a null tool.
            if (toolInfo != null && toolInfo.getConnectedToolModel() != null) {
                b.putString("serialNumber", toolInfo.getSerialNumber());
                b.putInt("connectedToolModelId", toolInfo.getConnectedToolModel().getId());
            }
            // Math.random() is in [0, 1), so the value before the cast is in [-1, 2147483646), and
            // the cast truncates toward zero; for example, 0.5 gives 1073741823.5 - 1 =
            // 1073741822.5, stored as 1073741822.
            jobId = (int) (Math.random() * 2.147483647E09 - 1.0);
            // The job waits for any network connection and carries the bundle as extras for
            // onStartJob.
            JobInfo job = new JobInfo.Builder(jobId,
                    new ComponentName(context, CloudSyncServicePostLollipop.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setExtras(b)
                    .build();

            jobScheduler.enqueue(job, new JobWorkItem(new Intent(context, CloudSyncServicePostLollipop.class)));
        } else {
            Intent serviceIntent = new Intent(context, CloudSyncServicePostLollipop.class);
            if (toolInfo != null && toolInfo.getConnectedToolModel() != null) {
                serviceIntent.putExtra("serialNumber", toolInfo.getSerialNumber());
                serviceIntent.putExtra("connectedToolModelId", toolInfo.getConnectedToolModel().getId());
            }
            context.startService(serviceIntent);
        }
    }

    /** A cloud sync started from a screen (with its tool, if any), scheduled as scheduleSync does. */
    public final void sync(Context context, RegisteredBLETool tool) {
        scheduleSync(context, tool);
    }

    public final void syncRegistrations(Context context, RegisteredBLETool tool) {
        scheduleSync(context, tool);
    }

    /**
     * Passes no tool, so no extras are set and the sync runs with a null tool.
     */
    public final void syncTools(Context context) {
        scheduleSync(context, null);
    }

    /**
     * The screen that starts a sync hears its start and end through the CLOUD_* broadcasts that its
     * CloudSyncBroadcastReceiver is registered for, so the service keeps no listener of its own.
     */
    public final void addListener(Context listener) {
    }

    /**
     * params is null when the call comes from onStartCommand and holds the job's parameters when
     * it comes from onStartJob; each branch that starts no sync ends the job with
     * jobFinished(params, false), which asks for no reschedule.
     */
    public final void startSync(RegisteredBLETool tool, JobParameters params) {
        if (((ToolListSyncManager) syncManager).paused || ((ToolListSyncManager) syncManager).syncing) {
            Objects.toString(tool);
            // Only a paused manager records the request: a null tool sets enabled, and any other
            // tool becomes registeredTool; a request made while the manager is only syncing is not
            // kept.
            if (((ToolListSyncManager) syncManager).paused) {
                if (tool == null) {
                    ((ToolListSyncManager) syncManager).enabled = true;
                } else {
                    ((ToolListSyncManager) syncManager).registeredTool = tool;
                }
            }
            // No sync starts for this job (a paused manager has recorded its request), so it ends here.
            if (params != null) {
                jobFinished(params, false);
            }
        } else if (syncObserver == null || syncObserver.isDisposed()) {
            // The chain subscribes on scheduler e_2.b, delivers on the main thread, runs
            // BleOperationTask(4) on dispose, and runs CleanupTask(this, 7) once it ends by
            // completion, error or dispose.
            syncObserver = new SwitchingObserver(this, params, 2);

            ((ToolListSyncManager) syncManager)
                    .startSync(tool)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                    .observeOn(SchedulerProvider.mainThread())
                    .doOnDispose(new BleOperationTask(4))
                    .doFinally(new CleanupTask(this, 7))
                    .subscribe(syncObserver);
            int defaultValue = CloudSyncBroadcastReceiver.DEFAULT_VALUE;
            // Broadcast only on this branch, so a start that is skipped sends no
            // CLOUD_SYNC_STARTED.
            Intent cloudSyncStarted = new Intent("CLOUD_SYNC_STARTED");
            LocalBroadcaster.getInstance(getApplicationContext()).sendBroadcast(cloudSyncStarted);
        } else if (params != null) {
            // A sync of this service still runs, and no observer takes this job's params.
            jobFinished(params, false);
        }
    }

    /**
     * On Android O and later, cancelAll removes every job this app has scheduled, not only sync
     * jobs; below O, the started service is stopped.
     */
    public final void stopSync(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancelAll();
            }
        } else {
            context.stopService(new Intent(context, CloudSyncServicePostLollipop.class));
        }

        if (syncObserver != null && !syncObserver.isDisposed()) {
            syncObserver.dispose();
        }

        if (completionObserver != null && !completionObserver.isDisposed()) {
            completionObserver.dispose();
        }
    }

    @Override
    public void onCreate() {
        // Dependencies come from the static ToolboxApplication.component, which must exist before
        // the system creates this service.
        AppComponent appComponent = ToolboxApplication.component;
        syncManager = (ToolListSyncManager) appComponent.taskHandlerProvider.get();
        appSettings = appComponent.createToolManager();
        toolRepository = appComponent.createSyncWorker();
        cloudSyncSettings = appComponent.createSearchRepository();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncObserver != null && !syncObserver.isDisposed()) {
            syncObserver.dispose();
        }

        if (completionObserver != null && !completionObserver.isDisposed()) {
            completionObserver.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing runs for a logged-out user; a null intent skips the tool list sync but still
        // starts the notification sync, and START_NOT_STICKY keeps the system from restarting a
        // killed service.
        if (appSettings.isLoggedIn()) {
            RegisteredBLETool connectedTool = null;
            if (intent != null && intent.hasExtra("serialNumber") && intent.hasExtra("connectedToolModelId")) {
                String serialNumber = intent.getStringExtra("serialNumber");
                int modelId = intent.getIntExtra("connectedToolModelId", -1);
                connectedTool = toolRepository.createToolForModel(modelId, serialNumber);
            }
            // EXTRA_SYNC_NOTIFICATIONS_ONLY, with any value, limits this start to the notification
            // sync.
            if (intent != null && !intent.hasExtra("EXTRA_SYNC_NOTIFICATIONS_ONLY")) {
                startSync(connectedTool, null);
            }
            startNotificationSync();
        }

        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning true tells the system that work goes on after this method returns; a
        // logged-out user gets false, and the job ends with no sync.
        if (appSettings.isLoggedIn()) {
            RegisteredBLETool connectedTool = null;
            if (params != null && params.getExtras().containsKey("serialNumber") && params.getExtras().containsKey("connectedToolModelId")) {
                String serialNumber = params.getExtras().getString("serialNumber");
                int modelId = params.getExtras().getInt("connectedToolModelId");
                connectedTool = toolRepository.createToolForModel(modelId, serialNumber);
            } else {
                connectedTool = null;
            }

            if (params != null && !params.getExtras().containsKey("EXTRA_SYNC_NOTIFICATIONS_ONLY")) {
                startSync(connectedTool, params);
            }
            startNotificationSync();
            return true;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Both subscriptions are disposed when the system stops the job, and returning true asks
        // the system to reschedule it.
        if (syncObserver != null && !syncObserver.isDisposed()) {
            syncObserver.dispose();
        }

        if (completionObserver != null && !completionObserver.isDisposed()) {
            completionObserver.dispose();
        }
        return true;
    }

}
