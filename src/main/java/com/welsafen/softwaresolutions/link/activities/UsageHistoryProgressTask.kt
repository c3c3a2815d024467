/*
 * Runnable that pushes one progress update onto DrainCleanerUsageHistoryActivity. It posts a
 * loading-state UsageHistoryVisibilityTask in ACTIVITY mode and writes the percentage into the
 * sync status. It then either shows the circular progress panel with the run type and remaining
 * time, or hides that panel. All values are fixed at construction, so each update needs a new
 * instance.
 */
package com.welsafen.softwaresolutions.link.activities

import android.view.View
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperation
import com.welsafen.softwaresolutions.link.utils.LinkUtils

class UsageHistoryProgressTask(
    private val activity: DrainCleanerUsageHistoryActivity, private val progress: Float, private val showContainer: Boolean,
    private val runType: Int, private val remainingSeconds: Int
) : Runnable {

  override fun run() {
    activity.runOnUiThread(UsageHistoryVisibilityTask(View.VISIBLE, UsageHistoryVisibilityTask.ACTIVITY, activity, true))
    // progress is truncated, not rounded, so 42.9 shows as (42%); the %% produces the literal
    // percent sign.
    activity.syncStatus.text = String.format(LinkUtils.getLocalizedResources(activity).getString(R.string.loading_usage_data) + " (%d%%)", progress.toInt())
    if (showContainer) {
      activity.containerCircleProgress.visibility = View.VISIBLE
      val runTypeString = when (runType) {
        ReadDrainCleanerRunDataBleOperation.USER_RECORDED_RUN_TYPE -> LinkUtils.getLocalizedResources(activity).getString(R.string.reading_user_recorded)
        else -> LinkUtils.getLocalizedResources(activity).getString(R.string.reading_auto_recorded)
      }
      activity.circleProgress.setProgress(progress)
      val remainingTimeText = when {
        remainingSeconds < 60 -> LinkUtils.getLocalizedResources(activity).getString(R.string.less_than_1_minute)
        // Minutes come from integer division: 45 s gives the under-a-minute text, 119 s gives 1
        // with the singular word, and 150 s gives 2 with the plural word.
        remainingSeconds / 60 == 1 -> "${remainingSeconds / 60} ${LinkUtils.getLocalizedResources(activity).getString(R.string.minute)}"
        else -> "${remainingSeconds / 60} ${LinkUtils.getLocalizedResources(activity).getString(R.string.minutes)}"
      }
      val estRemainingText = LinkUtils.getLocalizedResources(activity).getString(R.string.estimated_time_remaining)

      activity.estimatedTimeRemainingText.text =
        String.format("%s\n\n%s", runTypeString, String.format(estRemainingText, remainingTimeText))
    } else {
      activity.containerCircleProgress.visibility = View.GONE
    }
  }
}
