/*
 * Handles a deep link held in the activity's launch intent, in one of two modes chosen at
 * construction. Mode 0 takes a QR code id from the link. When online, it replaces any open service
 * dialog with a QrCodeLoadingDialogFragment that carries that id; when offline, it offers a retry
 * dialog. Any other mode stores the link's last path segment. When online, it shows the progress
 * dialog and starts one sync chain tied to the view model's action observer; when offline, it
 * shows the survey load error.
 */
package com.welsafen.softwaresolutions.link.activities

import android.net.Uri
import android.os.Bundle
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.fragments.QrCodeLoadingDialogFragment
import com.welsafen.softwaresolutions.link.managers.ActionObserver
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ListReplaceConsumer
import com.welsafen.softwaresolutions.link.viewmodels.ResetReferenceRunnable
import java.util.concurrent.TimeUnit

/**
 * Mode 0 selects the QR code registration path; every other value selects the sync path.
 */
class QrCodeRegistrationRunnable(val activity: MainTabsActivity, val mode: Int) :
    Runnable {
    override fun run() {
        if (mode == 0) {
            val data: Uri = activity.getIntent().data!!
            val parameter: String? = data.getQueryParameter("pid")
            // A pid equal to 104963, in any letter case, replaces the id with the fixed value dhb;
            // otherwise, or with no pid, the last path segment is used, so .../abc gives abc and
            // .../abc?pid=104963 gives dhb.
            val uuid: String? =
                if (parameter == null || !parameter.equals("104963", ignoreCase = true)) data.lastPathSegment else "dhb"

            if (LinkUtils.isNetworkConnected(activity)) {
                activity.dismissProgressDialog()
                // Any service dialog already held is dismissed and cleared first, so the activity
                // keeps a reference only to the one it shows next.
                if (activity.serviceFragment != null) {
                    activity.serviceFragment!!.dismiss()
                    activity.serviceFragment = null
                }
                val bundle = Bundle()
                bundle.putSerializable("EXTRA_QR_CODE_UUID", uuid)
                val fragment = QrCodeLoadingDialogFragment()
                fragment.setArguments(bundle)
                activity.serviceFragment = fragment
                // The callback with code 4 is handed to the dialog as its host, and the edit tool
                // activity class is passed to it as well.
                fragment.hostActivity = MainTabsCallback(activity, 4)
                fragment.editToolActivityClass = EditToolActivity_::class.java
                fragment.show(activity.supportFragmentManager, activity.serviceFragment!!.tag)
            } else {
                val body = LinkUtils.getLocalizedResources(activity).getString(R.string.no_internet_connection)
                val positiveText = LinkUtils.getLocalizedResources(activity).getString(R.string.retry)
                // Retry re-enters through the callback with code 2; cancel is given no callback.
                val positiveCallback = MainTabsCallback(activity, 2)
                activity.trackSurveyEvent("QR Code Pop-Up", "Retry Product Registration From QR Code", "Retry-Click", uuid)
                val negativeText = LinkUtils.getLocalizedResources(activity).getString(R.string.cancel)
                activity.trackSurveyEvent("QR Code Pop-Up", "Cancel Product Registration From QR Code", "Cancel-Click", uuid)

                val dialog = DialogHelper.createTwoButtonDialog(
                    activity,
                    null,
                    body,
                    positiveText,
                    positiveCallback,
                    negativeText,
                    null
                )
                dialog.show()
            }

        } else {
            // Intent data must be present here as in mode 0; the !! throws a NullPointerException
            // otherwise.
            val data: Uri = activity.getIntent().data!!
            val uuid: String? = data.lastPathSegment
            activity.viewModel.mediaSupport = android.support.v4.media.f_2(activity, uuid, 21)
            if (LinkUtils.isNetworkConnected(activity)) {
                val progressDialog = activity.progressDialog
                // The progress dialog is shown only if it exists and is not already visible, so
                // repeated runs do not show it twice.
                if (progressDialog != null && !progressDialog.isShowing) progressDialog.show()
                val viewModel = activity.viewModel
                val observer = viewModel.actionObserver
                // Start a new sync only when none is running.
                if (observer == null || observer.isDisposed) {
                    // The new observer is stored before the chain is built, so a later run finds
                    // it and, unless it has been disposed, does not start another chain.
                    viewModel.actionObserver = ActionObserver(viewModel, 2)
                    val dataManager = viewModel.registeredToolSyncManager
                    // concatWith runs the steps in order: active registrations are read and pushed
                    // to the view model (consumer 0) only after syncAllTools(false) completes, and
                    // getToolsByType(null) is read and pushed (consumer 1) only after that.
                    val source = h6.a_2.b(
                        dataManager.syncAllTools(false)
                            .concatWith(io.reactivex.rxjava3.core.Observable.fromCallable { viewModel.productRegistrationManager.activeRegistrations }.doOnNext(ListReplaceConsumer(viewModel, 0)))
                            .concatWith(io.reactivex.rxjava3.core.Observable.fromCallable { dataManager.localStore.getToolsByType(null) }.doOnNext(ListReplaceConsumer(viewModel, 1)))
                    )
                    val scheduled = io.reactivex.rxjava3.internal.operators.completable.a_2(
                        source,
                        ResetReferenceRunnable(viewModel, 1),
                        1
                    ).e(io.reactivex.rxjava3.schedulers.e_2.b)
                    val mainThread = g6.b_2.a()
                    io.reactivex.rxjava3.internal.operators.completable.h_2(scheduled, mainThread, 0)
                        .f(60L, TimeUnit.SECONDS).c(viewModel.actionObserver!!)
                }
            } else {
                // Offline, no sync is started, and the error is shown with callback code 3 and the
                // id.
                activity.showSurveyLoadError(MainTabsCallback(activity, 3), uuid)
            }
        }
    }
}
