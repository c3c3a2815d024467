package androidx.core.view;

import android.view.View;

/** ViewCompat as the callers see it: s(view, elevation) sets the view's elevation. */
public final class s0_2 {

    private s0_2() {
    }

    public static void s(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
