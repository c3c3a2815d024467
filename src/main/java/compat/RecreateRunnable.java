package compat;

import android.app.Application;

/**
 * The two steps around relaunching an activity: kind 0 tells the callbacks which token is being
 * recreated, kind 1 unregisters the callbacks once the relaunch has been asked for.
 */
public final class RecreateRunnable implements Runnable {
    public final int kind;
    public final LifecycleCheckCallbacks callbacks;
    public final Object token;
    public final Application application;

    public RecreateRunnable(LifecycleCheckCallbacks callbacks, Object token, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.token = token;
        this.application = null;
    }

    public RecreateRunnable(Application application, int kind, LifecycleCheckCallbacks callbacks, boolean unused) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.token = null;
        this.application = application;
    }

    @Override
    public void run() {
        if (kind == 0) {
            callbacks.currentlyRecreatingToken = token;
        } else {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
