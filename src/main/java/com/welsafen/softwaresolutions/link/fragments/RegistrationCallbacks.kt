/*
 * Forwards registration, QR scan and Bluetooth or location events to one
 * QrCodeLoadingDialogFragment. Success and error both close the owner's loading dialog if it is
 * showing. On success, a cloud sync is scheduled for the registered tool and the details screen
 * opens; on error, a one-button message appears. Retry and dismiss hide the scanning animation,
 * while cancel, skip and Bluetooth changes restart the tool scan.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.app.Activity
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import events.RegistrationCallback
import app.ble.ProductRegistrationLauncher
import listeners.RegistrationProcessListener
import com.welsafen.softwaresolutions.link.broadcastReceiver.BluetoothAndLocationBroadcastReceiver

class RegistrationCallbacks(val owner: QrCodeLoadingDialogFragment) :
    RegistrationProcessListener, RegistrationCallback, callbacks.RegistrationCallback,
    BluetoothAndLocationBroadcastReceiver.Listener {
    /** A registration view model tells its outcome here as it tells its own screens. */
    override fun onSuccess() = onRegistrationSuccess()

    override fun onError(message: String) = showErrorMessage(message)

    /** Bluetooth or location was switched: the scan starts again, or stops when it can't run. */
    override fun onBluetoothOrLocationChanged() {
        owner.startToolScan()
    }

    override fun onDismissRequested() {
        owner.hideScanningAnimation()
    }

    override fun onRegistrationSuccess() {
        if (owner.mLoadingDialog.isShowing) {
            owner.mLoadingDialog.dismiss()
        }
        // loadProductRegistration runs twice: once here to schedule the sync when it returns a
        // value, and again for the launcher, which receives that second result even when it is
        // null.
        val registration = owner.loadProductRegistration()
        if (registration != null) {
            owner.mCloudSyncServiceInterface.scheduleSync(owner.mContext, registration.registeredBLETool)
        }
        ProductRegistrationLauncher.launchDetailsActivity(
            owner.mContext as Activity,
            owner.loadProductRegistration(),
            true
        )
    }

    override fun onRetry() {
        owner.hideScanningAnimation()
    }

    override fun onCancel() {
        owner.startToolScan()
    }

    override fun showErrorMessage(message: String) {
        if (owner.mLoadingDialog.isShowing) {
            owner.mLoadingDialog.dismiss()
        }
        DialogHelper.createOneButtonDialog(
            owner.mContext,
            null, message,
            LinkUtils.getLocalizedResources(owner.mContext).getString(R.string.ok), null
        ).show()
    }

    override fun onSkip() {
        owner.startToolScan()
    }
}
