/*
 * Runnable that sets the loading, failed and retry views on one of three screens from a requested
 * visibility and a loading flag. The action code picks both the screen and the type that target is
 * cast to. ACTIVITY casts to DrainCleanerUsageHistoryActivity, FRAGMENT to UsageReportFragment,
 * and any other value to ToolUsageReportFragment. A target of the wrong type throws
 * ClassCastException.
 */
package com.welsafen.softwaresolutions.link.activities

import android.os.Build
import android.view.View
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.fragments.ToolUsageReportFragment
import com.welsafen.softwaresolutions.link.fragments.UsageReportFragment
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import theme.ThemeColors

class UsageHistoryVisibilityTask(
    private val visibility: Int, private val action: Int, private val target: Any, private val loading: Boolean
) : Runnable {

    override fun run() {
        when (action) {
            ACTIVITY -> {
                val activity = target as DrainCleanerUsageHistoryActivity
                // loading takes precedence: it shows the progress indicator and hides retry. With
                // loading false, VISIBLE shows the retry or failure views and any other visibility
                // hides them.
                activity.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                activity.mRetryIcon.isClickable = true
                activity.mRetryIcon.visibility = if (visibility == View.VISIBLE && !loading) View.VISIBLE else View.GONE
            }
            FRAGMENT -> {
                target as UsageReportFragment

                if (target.isAdded) {
                    target.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                    target.retryIcon.isClickable = true
                    target.failedAlert.visibility = if (visibility == View.VISIBLE && !loading) View.VISIBLE else View.GONE
                    target.loadingText.visibility = if (loading) View.VISIBLE else View.GONE
                    // Unlike the other views, the container takes the requested visibility as
                    // given, even while loading.
                    target.loadingContainer.visibility = visibility
                    target.retryIcon.visibility = if (visibility == View.VISIBLE && !loading) View.VISIBLE else View.GONE
                }
            }
            else -> {
                target as ToolUsageReportFragment
                // Detached fragments are skipped, so requireActivity and requireContext below are
                // only reached while attached; otherwise those calls would throw.
                if (target.isAdded) {
                    target.retryIcon2?.isClickable = true
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The text color is first reset to the normal color and only switched to
                        // the error color in the failure case; both calls run only on API 23 and
                        // up.
                        target.syncStatus?.setTextColor(ThemeColors.getTextColor(target.requireActivity()))
                    }
                    if (loading) {
                        target.retryIcon2?.visibility = View.GONE
                        target.progressBar2?.visibility = View.VISIBLE
                        target.syncStatus?.text = LinkUtils.getLocalizedResources(target.requireContext()).getString(R.string.loading_usage_data)
                    } else if (visibility == View.VISIBLE) {
                        target.progressBar2?.visibility = View.GONE
                        target.retryIcon2?.visibility = View.VISIBLE
                        target.syncStatus?.text = LinkUtils.getLocalizedResources(target.requireContext()).getString(R.string.failed)
                        if (Build.VERSION.SDK_INT >= 23) {
                            target.syncStatus?.setTextColor(ThemeColors.getErrorTextColor(target.requireActivity()))
                        }
                    } else {
                        target.progressBar2?.visibility = View.GONE
                        target.retryIcon2?.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        const val ACTIVITY = 0
        const val FRAGMENT = 1
    }
}
