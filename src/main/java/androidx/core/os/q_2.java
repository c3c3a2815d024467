package androidx.core.os;

import android.os.Trace;
import java.lang.reflect.Method;

/** TraceCompat's reflective handle b: Trace.isTagEnabled(long), or null where the platform lacks it. */
public final class q_2 {

    public static final Method b = isTagEnabled();

    private q_2() {
    }

    private static Method isTagEnabled() {
        try {
            return Trace.class.getMethod("isTagEnabled", long.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
