package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated. When the old instance is destroyed without having been
 * started again, its stop is queued on the main thread for the token being recreated, so the
 * framework stops it before the new instance comes up.
 */
public final class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
    public Activity activity;
    public final int recreatingHashCode;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public LifecycleCheckCallbacks(Activity activity) {
        this.activity = activity;
        this.recreatingHashCode = activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        queueStopIfDestroyed(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        queueStopIfDestroyed(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            destroyed = true;
        }
    }

    private void queueStopIfDestroyed(Activity activity) {
        if (destroyed && !stopQueued && !started && queueStop(activity)) {
            stopQueued = true;
            currentlyRecreatingToken = null;
        }
    }

    /** Queues the stop when the activity is the instance with the token being recreated. */
    private boolean queueStop(Activity activity) {
        try {
            Object token = ActivityRecreator.tokenField.get(activity);
            if (token != currentlyRecreatingToken || activity.hashCode() != recreatingHashCode) {
                return false;
            }
            Object activityThread = ActivityRecreator.mainThreadField.get(activity);
            ActivityRecreator.mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (ActivityRecreator.performStopActivity3ParamsMethod != null) {
                        ActivityRecreator.performStopActivity3ParamsMethod.invoke(activityThread, token, false,
                                "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStopActivity2ParamsMethod.invoke(activityThread, token, false);
                    }
                } catch (Throwable e) {
                    // The stop is the framework's; a failure leaves the activity to it.
                }
            });
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
