package b1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.core.app.NavUtils;

/** NavUtils as the callers see it: a(context, component) is the parent activity's intent, or null. */
public final class j_2 {

    private j_2() {
    }

    public static Intent a(Context context, ComponentName component) throws PackageManager.NameNotFoundException {
        return NavUtils.getParentActivityIntent(context, component);
    }
}
