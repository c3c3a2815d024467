package androidx.core.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Kind 2: opens the soft keyboard on the view that just took the focus. */
class e0_2(@JvmField val c: Int, @JvmField val d: View) : Runnable {

    override fun run() {
        when (c) {
            2 -> {
                val keyboard = d.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                keyboard?.showSoftInput(d, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
