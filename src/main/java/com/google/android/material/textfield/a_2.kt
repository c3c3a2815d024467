package com.google.android.material.textfield

import android.view.View
import androidx.fragment.app.DialogFragment
import com.welsafen.softwaresolutions.link.fragments.InitialSyncBaseFragment

/**
 * Click listeners, one kind each; a listener built with a row's item (e) has no kind. Kind 5: the
 * control mode card's retry reads the tool's mode again; 7:
 * the initial sync's retry starts the sync again; 10: the registration's success message is
 * closed by its continue button.
 */
class a_2 : View.OnClickListener {
    @JvmField
    val d: Any
    @JvmField
    val c: Int
    @JvmField
    val e: Any?

    constructor(d: Any, c: Int) {
        this.d = d
        this.c = c
        this.e = null
    }

    constructor(d: Any, e: Any?) {
        this.d = d
        this.c = -1
        this.e = e
    }

    override fun onClick(view: View) {
        when (c) {
            // The control mode card's retry icon: the tool's mode is read again.
            5 -> (d as com.welsafen.softwaresolutions.link.fragments.ControlModeFragment).viewModel.toggleControlMode(true, false)
            7 -> (d as InitialSyncBaseFragment).startInitialSync()
            10 -> (d as DialogFragment).dismiss()
        }
    }
}
