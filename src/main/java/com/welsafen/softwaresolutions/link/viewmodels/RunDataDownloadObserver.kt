/*
 * Reports a run data download to the usage history screen. Each result either posts a progress
 * task or, when it carries a throwable, posts UI task 8 and drops the view model's user run
 * observer. Completion posts UI task 4, and an error posts task 8. Every post goes through
 * runOnUiThread and is skipped when activityRef is null.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.activities.UsageHistoryProgressTask
import com.welsafen.softwaresolutions.link.activities.UsageHistoryUiTask
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperationResult

class RunDataDownloadObserver(private val viewModel: DrainCleanerUsageHistoryViewModel) : io.reactivex.rxjava3.observers.b_2<Any>() {

    override fun onComplete() {

        viewModel.activityRef?.let { activityRef ->
            val activity = activityRef.activity
            activity.runOnUiThread(UsageHistoryUiTask(activity, 4))
        }
    }

    override fun onError(e: Throwable) {
        viewModel.activityRef?.let { activityRef ->
            val activity = activityRef.activity
            activity.runOnUiThread(UsageHistoryUiTask(activity, 8))
        }

    }

    override fun onNext(t: Any) {

        val result = t as ReadDrainCleanerRunDataBleOperationResult
        // The run block ends in an assignment, so it yields Unit and the elvis branch runs only
        // when throwable is null.
        result.throwable?.run {
            printStackTrace()
            viewModel.activityRef?.let { activityRef ->
                val activity = activityRef.activity
                activity.runOnUiThread(UsageHistoryUiTask(activity, 8))
            }
            // The observer is disposed before the field is cleared, so it is not left referenced
            // after being stopped.
            viewModel.userRunObserver?.dispose()
            viewModel.userRunObserver = null
        } ?: viewModel.activityRef?.let { activityRef ->
            val runType = ReadDrainCleanerRunDataBleOperation.AUTO_RECORDED_RUN_TYPE
            val activity = activityRef.activity
            // The progress task always gets the auto recorded run type, whatever the result holds.
            activity.runOnUiThread(
                UsageHistoryProgressTask(
                    activity, result.downloadProgress, result.shouldShowDownloadProgress,
                    runType, result.estimatedSecondsRemaining
                )
            )
        }
    }

}
