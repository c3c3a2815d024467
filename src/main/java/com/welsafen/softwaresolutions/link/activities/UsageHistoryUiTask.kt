/*
 * Runnable that drives the usage-history activity's sync status from an integer action code.
 * RENDER, SYNC_ERROR and SYNC_STARTED set progress and retry visibility through
 * UsageHistoryVisibilityTask and hide the circular progress panel. RENDER and SYNC_ERROR also post
 * UPDATE_LABEL to show the last sync time. RENDER_RUN and SYNC_STARTED_2 only post RENDER or
 * SYNC_STARTED through runOnUiThread, and any unknown code posts SYNC_ERROR.
 */
package com.welsafen.softwaresolutions.link.activities

import android.view.View
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import org.joda.time.DateTime

class UsageHistoryUiTask(private val activity: DrainCleanerUsageHistoryActivity, private val action: Int) : Runnable {
  override fun run() {
    when (action) {
      RENDER -> {
        activity.runOnUiThread(UsageHistoryVisibilityTask(View.GONE, UsageHistoryVisibilityTask.ACTIVITY, activity, false))
        activity.runOnUiThread(UsageHistoryUiTask(activity, UPDATE_LABEL))
        // true is passed here, while the scroll listener passes false when it needs more rows.
        activity.viewModel.renderUsageHistory(activity.mWebView, true)
        activity.containerCircleProgress.visibility = View.GONE
      }
      UPDATE_LABEL -> {
        // With no recorded sync time, the label keeps whatever text it already has.
        if (activity.viewModel.lastBleSyncTime != null) {
          val now = DateTime()
          val lastSync = activity.viewModel.lastBleSyncTime
          // The year is only shown for syncs outside the current year
          if (lastSync != null && lastSync.year == now.year) {
            val localizedResources = LinkUtils.getLocalizedResources(activity)
            activity.syncStatus.text = String.format(localizedResources.getString(R.string.last_sync_on),
                LinkUtils.formatDateCapitalized(activity.viewModel.lastBleSyncTime, "MMM dd h:mm a", activity.locale))
          } else {
            val localizedResources = LinkUtils.getLocalizedResources(activity)
            activity.syncStatus.text = String.format(localizedResources.getString(R.string.last_sync_on),
                LinkUtils.formatDateCapitalized(activity.viewModel.lastBleSyncTime, "MMM dd yyyy h:mm a", activity.locale))
          }
        }
      }
      SYNC_ERROR -> {
        activity.runOnUiThread(UsageHistoryVisibilityTask(View.VISIBLE, UsageHistoryVisibilityTask.ACTIVITY, activity, false))
        activity.runOnUiThread(UsageHistoryUiTask(activity, UPDATE_LABEL))
        activity.containerCircleProgress.visibility = View.GONE
      }
      SYNC_STARTED -> {
        activity.runOnUiThread(UsageHistoryVisibilityTask(View.GONE, UsageHistoryVisibilityTask.ACTIVITY, activity, true))
        // SYNC_STARTED passes loading as true, so the progress bar shows and the retry icon stays
        // hidden.
        activity.syncStatus.text = LinkUtils.getLocalizedResources(activity).getString(R.string.loading)
        activity.containerCircleProgress.visibility = View.GONE
      }
      RENDER_RUN -> {
        activity.runOnUiThread(UsageHistoryUiTask(activity, RENDER))
      }
      SYNC_STARTED_2 -> {
        activity.runOnUiThread(UsageHistoryUiTask(activity, SYNC_STARTED))
      }
      START_LOADING_ANIMATION -> activity.mContainerProgressLoadingData.visibility = View.VISIBLE
      STOP_LOADING_ANIMATION -> {
        activity.onDataLoaded()
      }
      else -> {
        activity.runOnUiThread(UsageHistoryUiTask(activity, SYNC_ERROR))
      }
    }
  }

  /**
   * The codes must stay distinct; a new action needs its own value and a branch in run, or it
   * falls into the SYNC_ERROR path.
   */
  companion object {
    const val RENDER = 0
    const val UPDATE_LABEL = 1
    const val SYNC_ERROR = 2
    const val SYNC_STARTED = 3
    const val RENDER_RUN = 4
    const val SYNC_STARTED_2 = 5
    private const val START_LOADING_ANIMATION = 6
    const val STOP_LOADING_ANIMATION = 7
  }
}
