package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.services.ScanNearbyDeviceInBackgroundServicePostLollipop;

/**
 * Follows the app between foreground and background: while no activity is started, the
 * background scan for nearby registered tools runs as a periodic job; once an activity starts
 * again the job is cancelled, because the screens scan for themselves.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final int BACKGROUND_SCAN_JOB_ID = 0x5ca9;

    public int kind;
    public ScanNearbyDeviceInBackgroundServicePostLollipop scanService;
    public CloudSyncServicePostLollipop cloudSyncService;
    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                scheduler.cancel(BACKGROUND_SCAN_JOB_ID);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                // 15 minutes is the shortest period JobScheduler allows.
                scheduler.schedule(new JobInfo.Builder(BACKGROUND_SCAN_JOB_ID,
                        new ComponentName(activity, scanService.getClass()))
                        .setPeriodic(15 * 60 * 1000L)
                        .build());
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
