package executors;

import android.os.Looper;

import threading.MainThreadExecutor;

/** Runs work on Android's main thread: at once when called there, else after what the thread is doing now. */
public final class UiThreadRunner {
    private UiThreadRunner() {
    }

    public static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MainThreadExecutor.post(task);
        }
    }
}
