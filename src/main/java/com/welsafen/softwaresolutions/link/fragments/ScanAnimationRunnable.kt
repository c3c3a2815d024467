/*
 * Runnable that shows the connected tool for any nonzero mode, or for mode 0 restarts the BLE
 * scanning animation.
 */
package com.welsafen.softwaresolutions.link.fragments

class ScanAnimationRunnable(
    private val owner: QrCodeLoadingDialogFragment,
    private val mode: Int
) : Runnable {
    override fun run() {
        if (mode != 0) {
            owner.showConnectedTool()
            return
        }

        // Restart the pulse only while the scanning text is visible
        if (owner.mScanningTxtContainer.visibility == 0) {
            owner.mAnimationView.changeToNormalView()
            owner.mAnimationView.startBLEScanningAnimation()
        }
    }
}
