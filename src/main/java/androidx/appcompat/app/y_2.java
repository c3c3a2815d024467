package androidx.appcompat.app;

import android.os.LocaleList;

/** An API 24 helper as the callers see it: C(a, b) tells whether two locale lists are equal. */
public final class y_2 {

    private y_2() {
    }

    public static boolean C(LocaleList first, LocaleList second) {
        return first.equals(second);
    }
}
