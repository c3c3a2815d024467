package com.google.firebase.installations

import com.welsafen.softwaresolutions.link.activities.ProductRegistrationSeeScanDetailsActivity
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool

/**
 * Kind 2: the SeeScan details screen learns that its tool came into range (d true) or went out
 * of it; the tool keeps the flag and the status view shows it.
 */
class a_2(@JvmField val owner: Any, @JvmField val c: Int, @JvmField val d: Boolean) : Runnable {

    override fun run() {
        when (c) {
            2 -> {
                val activity = owner as ProductRegistrationSeeScanDetailsActivity
                val tool = activity.presenter.g as RegisteredBLESeeScanTool?
                tool?.setInRange(d)
                activity.frameContainer1Id?.seeScanStatusView?.refreshUI()
            }
        }
    }
}
