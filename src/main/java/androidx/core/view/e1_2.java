package androidx.core.view;

import android.view.View;

/** ViewCompat as the callers see it: a(view) is the view's property animator. */
public final class e1_2 {

    private e1_2() {
    }

    public static p1_2 a(View view) {
        return new p1_2(ViewCompat.animate(view));
    }
}
