/*
 * Defers the runnable to the next frame, using kind 0, which never casts.
 */
package androidx.profileinstaller;

import android.view.Choreographer;

public abstract class e_2 {
    public static void a(Runnable runnable) {
        Choreographer.getInstance().postFrameCallback(new d_2(runnable, 0));
    }
}
