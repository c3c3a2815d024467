package b1;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * The side channel of s0_2: notifications handed to its handler b (message 0, an o0_2) are posted
 * in turn on its own thread.
 */
public final class r0_2 implements Handler.Callback {

    public final Handler b;

    private final NotificationManager manager;

    public r0_2(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        HandlerThread thread = new HandlerThread("NotificationManagerCompat");
        thread.start();
        b = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            ((o0_2) message.obj).send(manager);
            return true;
        }
        return false;
    }
}
