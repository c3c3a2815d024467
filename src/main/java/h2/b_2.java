package h2;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** LocalBroadcastManager as the callers see it: a(context) is the app's instance, c(intent) broadcasts in the app. */
public final class b_2 {

    private final LocalBroadcastManager manager;

    private b_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static b_2 a(Context context) {
        return new b_2(LocalBroadcastManager.getInstance(context));
    }

    public final boolean c(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
