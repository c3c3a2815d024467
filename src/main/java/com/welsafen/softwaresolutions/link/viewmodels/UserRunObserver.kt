/*
 * Observes the user-recorded run download for DrainCleanerUsageHistoryViewModel and reports it to
 * the screen. Each progress result is posted as a UsageHistoryProgressTask. A failure carried
 * inside a result shows code 8, disposes the observer and clears the field. Completion shows code
 * 4 and starts the auto-recorded download.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.activities.UsageHistoryProgressTask
import com.welsafen.softwaresolutions.link.activities.UsageHistoryUiTask
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperationResult
import io.reactivex.rxjava3.observers.DisposableObserver

class UserRunObserver(private val viewModel: DrainCleanerUsageHistoryViewModel) :
    DisposableObserver<ReadDrainCleanerRunDataBleOperationResult>() {

    override fun onNext(readRunDataResult: ReadDrainCleanerRunDataBleOperationResult) {
        // A failed read arrives as a normal item carrying a throwable rather than through onError.
        if (readRunDataResult.throwable != null) {
            readRunDataResult.throwable!!.printStackTrace()
            viewModel.activityRef?.let {   it.activity.runOnUiThread( UsageHistoryUiTask( it.activity, 8)) }
            if (viewModel.userRunObserver != null) {
                // Disposing stops further events, so onComplete never runs and the auto download
                // is not started. Clearing the field lets startUserRunSync begin again.
                viewModel.userRunObserver?.dispose()
            }
            viewModel.userRunObserver = null
        } else {
            // Each successful item only updates progress; the run data itself is not handled here.
            viewModel.activityRef?.let {
                it.activity.runOnUiThread(
                    UsageHistoryProgressTask(it.activity,
                        readRunDataResult.downloadProgress,
                        readRunDataResult.shouldShowDownloadProgress,
                        ReadDrainCleanerRunDataBleOperation.USER_RECORDED_RUN_TYPE,
                        readRunDataResult.estimatedSecondsRemaining))
            }
        }
    }

    override fun onError(e: Throwable) {
        viewModel.activityRef?.let {   it.activity.runOnUiThread(  UsageHistoryUiTask( it.activity, 8)) }
    }

    /**
     * This is the only point in this chain that starts the auto-recorded download.
     */
    override fun onComplete() {
        viewModel.activityRef?.let {   it.activity.runOnUiThread(  UsageHistoryUiTask( it.activity, 4)) }
        DrainCleanerUsageHistoryViewModel.startAutoRunSync(viewModel)
    }
}
