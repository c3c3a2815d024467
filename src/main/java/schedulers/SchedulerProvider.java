package schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * The scheduler that runs work on Android's main thread, where views are touched and where the
 * Bluetooth callbacks hand their results on. The other names are the same scheduler.
 */
public final class SchedulerProvider {
    private SchedulerProvider() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler scheduler() {
        return mainThread();
    }

    public static Scheduler get() {
        return mainThread();
    }

    public static Scheduler uiThread() {
        return mainThread();
    }

    public static Scheduler uiScheduler() {
        return mainThread();
    }

    public static Scheduler observeScheduler() {
        return mainThread();
    }

    public static Scheduler observerScheduler() {
        return mainThread();
    }
}
