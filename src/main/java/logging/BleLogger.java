package logging;

import android.content.Context;
import android.util.Log;

import com.welsafen.softwaresolutions.link.fragments.DispatchRunnable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Bluetooth and firmware-update log: each entry goes to logcat and, once the application
 * has created the logger, is appended to app_logs.txt in the files folder, one line an entry, on
 * a single background thread so the lines keep their order.
 */
public final class BleLogger {
    public static BleLogger logger;

    public final File file;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public BleLogger(Context context) {
        this.file = new File(context.getFilesDir(), "app_logs.txt");
    }

    public static void log(String tag, String message, String detail) {
        Log.d(tag, detail == null || detail.isEmpty() ? message : message + " " + detail);
        BleLogger current = logger;
        if (current != null) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            current.writer.execute(new DispatchRunnable(time + " " + tag + ": " + message
                    + (detail == null || detail.isEmpty() ? "" : " " + detail) + "\n", 15));
        }
    }
}
