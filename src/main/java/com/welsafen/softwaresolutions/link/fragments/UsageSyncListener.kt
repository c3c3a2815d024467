/*
 * Applies cloud-sync callbacks to a UsageReportFragment's views. startSync schedules a sync first.
 * Then, like onSyncStarted, it posts a UsageRefreshRunnable to the UI thread, shows a localized
 * no-data message when the view model holds no usage records, sets the loading visibility and
 * updates the views. updateEstimatedTime swaps the sync button for the progress display while
 * syncing and formats the remaining time. onNormalSyncFinished refreshes only once the view model
 * no longer reports syncing. onSyncError, onToolSyncFinished and onStart do nothing.
 */
package com.welsafen.softwaresolutions.link.fragments

import listeners.CloudSyncListener
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils

class UsageSyncListener(val context: UsageReportFragment) : CloudSyncListener {
    fun onSyncStarted() {
        val usageReportFragment = context
        val activity = usageReportFragment.activity
        // A detached fragment has no activity, so the refresh runnable is skipped; the view
        // changes below still run on the calling thread.
        if (activity != null) {
            activity.runOnUiThread(UsageRefreshRunnable(usageReportFragment, 2))
        }
        when {
            usageReportFragment.viewModel.getUsageRecords().isEmpty() -> {
                usageReportFragment.emptyMessageView.text =
                    LinkUtils.getLocalizedResources(usageReportFragment.requireContext())
                        .getString(R.string.no_usage_data)
                // Visibility 0 is View.VISIBLE and 8 is View.GONE.
                usageReportFragment.emptyMessageView.visibility = 0
            }
            else -> {
                usageReportFragment.emptyMessageView.visibility = 8
            }
        }
        usageReportFragment.setLoadingVisibility(0, false)
        usageReportFragment.updateViews()
    }

    override fun onSyncError() {

    }

    fun startSync() {
        val usageReportFragment = context
        val cloudSyncService = usageReportFragment.mCloudSyncServiceInterface
        // The runs just read from the tool go to the cloud with a sync of every tool.
        cloudSyncService.scheduleSync(usageReportFragment.context, null)
        val activity = usageReportFragment.activity
        if (activity != null) {
            activity.runOnUiThread(UsageRefreshRunnable(usageReportFragment, 5))
        }
        if (usageReportFragment.viewModel.getUsageRecords().isEmpty()) {
            usageReportFragment.emptyMessageView.text =
                LinkUtils.getLocalizedResources(usageReportFragment.requireContext())
                    .getString(R.string.no_usage_data)
            usageReportFragment.emptyMessageView.visibility = 0
        } else {
            usageReportFragment.emptyMessageView.visibility = 8
        }
        usageReportFragment.setLoadingVisibility(8, false)
        usageReportFragment.updateViews()
    }

    override fun onToolSyncFinished() {

    }

    override fun onStart() {

    }

    fun updateEstimatedTime(currentRecord: Int, completionPercentage: Float, isSyncing: Boolean) {
        val usageReportFragment = context
        run {
            // The sync-complete view is hidden first and shown again only while syncing at 100
            // percent or more.
            usageReportFragment.syncCompleteView.visibility = 8
            // When not syncing, the sync button is shown and the progress display hidden.
            if (!isSyncing) {
                usageReportFragment.setSyncButtonVisibility(0)
                usageReportFragment.setProgressVisibility(8)
            } else {
                if (completionPercentage >= 100.0f) {
                    usageReportFragment.syncCompleteView.visibility = 0
                }
                usageReportFragment.setSyncButtonVisibility(8)
                usageReportFragment.setProgressVisibility(0)
                // requireContext throws IllegalStateException when the fragment isn't attached, so
                // the text is set only while it is added.
                if (usageReportFragment.isAdded) {
                    // Remaining time is given in seconds
                    val minutes = if (currentRecord < 60) {
                        LinkUtils.getLocalizedResources(usageReportFragment.requireContext())
                            .getString(R.string.less_than_1_minute)
                    } else {
                        // Integer division truncates. For example, 59 gives the less-than-a-minute
                        // text, 60 gives "1 minute" and 150 gives "2 minutes".
                        val hours: Int = currentRecord / 60
                        if (hours == 1)
                            hours.toString() + " " + LinkUtils.getLocalizedResources(
                                usageReportFragment.requireContext()
                            ).getString(R.string.minute)
                        else
                            hours.toString() + " " + LinkUtils.getLocalizedResources(
                                usageReportFragment.requireContext()
                            )
                                .getString(R.string.minutes)
                    }


                    // The minutes text fills the localized estimated_time_remaining template.
                    usageReportFragment.mTxtEstimatedTimeRemaining.text = String.format(
                        LinkUtils.getLocalizedResources(
                            usageReportFragment.requireContext()
                        )
                            .getString(R.string.estimated_time_remaining), minutes
                    )
                }
                val activity = usageReportFragment.activity
                if (activity != null) {
                    // The progress bar is updated on the UI thread and skipped when the fragment
                    // has no activity.
                    activity.runOnUiThread { usageReportFragment.updateProgress(completionPercentage) }
                }

            }
        }
    }

    override fun onNormalSyncFinished() {
        val usageReportFragment = context
        // Returns early while the view model still reports syncing, so no refresh runs mid-sync.
        if (usageReportFragment.viewModel.isSyncing()) return
        val activity = usageReportFragment.activity
        if (activity != null) {
            activity.runOnUiThread(UsageRefreshRunnable(usageReportFragment, 5))
        }
        usageReportFragment.updateViews()
    }

}
