package androidx.appcompat.widget

import com.welsafen.softwaresolutions.link.fragments.InputFragment

/** Kind 18: the sign-in form's message dialog is closed on the main thread. */
class q0_2(@JvmField val d: Any, @JvmField val c: Int) : Runnable {

    override fun run() {
        when (c) {
            18 -> InputFragment.callSuperDismissMessageDialog(d as InputFragment)
        }
    }
}
