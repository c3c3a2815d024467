/*
 * Frame callback that runs its stored runnable when the frame fires. The kind chosen at
 * construction decides whether that runnable is cast before running.
 */
package androidx.profileinstaller;

import android.view.Choreographer;

import com.welsafen.softwaresolutions.link.fragments.DispatchRunnable;

public final class d_2 implements Choreographer.FrameCallback {
    public final int c;
    public final Runnable d;

    public d_2(Runnable runnable, int kind) {
        this.c = kind;
        this.d = runnable;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        switch (c) {
            case 0:
                this.d.run();
                break;
            // Any kind other than 0 casts to DispatchRunnable, so pairing it with another runnable
            // throws ClassCastException.
            default:
                ((DispatchRunnable) this.d).run();
                break;
        }
    }
}
