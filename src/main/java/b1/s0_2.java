package b1;

import android.app.NotificationManager;
import android.content.Context;
import androidx.core.app.NotificationManagerCompat;

/**
 * NotificationManagerCompat as the callers see it: b is the system NotificationManager, a() tells
 * whether notifications are enabled; g is the shared side channel, created under the lock f.
 */
public final class s0_2 {

    public static final Object f = new Object();

    public static r0_2 g;

    public final NotificationManager b;

    private final NotificationManagerCompat compat;

    public s0_2(Context context) {
        b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        compat = NotificationManagerCompat.from(context);
    }

    public final boolean a() {
        return compat.areNotificationsEnabled();
    }
}
