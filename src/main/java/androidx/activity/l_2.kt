/*
 * Runs a single submitted task on the activity's next decor-view draw, then removes its own draw
 * listener once drawing is reported complete or waiting times out. execute() stores the task and
 * either forces a redraw, when the listener is registered through a(), or posts a k_2 with code 0
 * that runs the task on the next animation frame. Removal goes through run(), which is posted
 * rather than called from onDraw().
 */
package androidx.activity

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import java.util.concurrent.Executor

class l_2(
    @JvmField val f: ComponentActivity
) : ViewTreeObserver.OnDrawListener, Runnable, Executor {

    // Stops waiting for a draw ten seconds after creation
    @JvmField val c = SystemClock.uptimeMillis() + 10000
    /**
     * The pending task; only the most recent execute() call is kept.
     */
    @JvmField var d: Runnable? = null
    /**
     * Whether this is registered as a draw listener.
     */
    @JvmField var e = false

    override fun execute(runnable: Runnable) {
        d = runnable
        val decor = f.window.decorView
        if (e) {
            val main = Looper.getMainLooper()
            // invalidate() is only valid on the main thread; other threads use postInvalidate().
            if (Looper.myLooper() == main) {
                decor.invalidate()
            } else {
                decor.postInvalidate()
            }
        } else {
            decor.postOnAnimation(k_2(this, 0))
        }
    }

    override fun onDraw() {
        val runnable = d
        if (runnable != null) {
            runnable.run()
            d = null
            // Once drawing is reported complete, the listener is no longer needed.
            if (f.fullyDrawnReporter.isFullyDrawnReported) {
                e = false
                // Removal is posted because ViewTreeObserver does not allow removing an
                // OnDrawListener while onDraw is being dispatched.
                f.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > c) {
            e = false
            f.window.decorView.post(this)
        }
    }

    fun a(view: View) {
        // Registers at most once until run() clears the flag.
        if (!e) {
            e = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    override fun run() {
        val decor = f.window.decorView
        decor.viewTreeObserver.removeOnDrawListener(this)
    }
}
