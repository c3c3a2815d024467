package b1;

import android.app.Notification;
import android.app.NotificationManager;

/** A notification waiting to be posted through the side channel (NotificationManagerCompat's NotifyTask). */
public final class o0_2 {

    final String packageName;

    final int id;

    final Notification notification;

    public o0_2(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }

    void send(NotificationManager manager) {
        manager.notify(null, id, notification);
    }
}
