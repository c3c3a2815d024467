package b1;

import android.app.Activity;
import androidx.core.app.ActivityCompat;

/** ActivityCompat as the callers see it: a(activity, permission) tells whether to show the rationale. */
public final class f_2 {

    private f_2() {
    }

    public static boolean a(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
