package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on Android's main thread, after what the thread is doing now.
 */
public final class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
