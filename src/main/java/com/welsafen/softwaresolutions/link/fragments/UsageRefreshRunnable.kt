/*
 * Updates views on UsageReportFragment, with the action code chosen at construction picking the
 * update. Every branch is skipped unless the fragment is added, so a runnable that arrives after
 * the fragment is detached changes nothing. Actions 2 and 5 queue further instances (3 and 1)
 * through runOnUiThread, chaining one update into another. Actions 0 and 4 choose views based on
 * whether toolDataList is empty. Any unlisted code shows the loading state.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.view.View
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import org.joda.time.DateTime

class UsageRefreshRunnable(private val fragment: UsageReportFragment, private val action: Int) :
    Runnable {
    override fun run() {
        // the action code selects which part of the usage screen is updated
        when (action) {
            // Action 3 refreshes the UI and hides the last-synced row.
            3 -> if (fragment.isAdded) {
                fragment.refreshUi()
                fragment.lastSyncedContainer.visibility = View.GONE
            }
            // Action 2 shows the loading and progress views and hides the update progress, then
            // queues action 3.
            2 -> if (fragment.isAdded) {
                fragment.refreshUi()
                fragment.setLoadingVisibility(View.VISIBLE, false)
                fragment.showProgress(View.VISIBLE)
                fragment.updateProgress(View.GONE)
                // runOnUiThread runs the action 3 instance immediately when already on the UI
                // thread, otherwise it posts it. So action 3 may finish before the hides that
                // follow.
                if (fragment.activity != null) {
                    fragment.activity!!
                        .runOnUiThread(UsageRefreshRunnable(fragment, 3))
                }
                fragment.lastSyncedContainer.visibility = View.GONE
                fragment.syncCompletedIcon.visibility = View.GONE
            }
            // Action 1 reloads the list in the view model before refreshing the UI, so the adapter
            // is notified about the new data.
            1 -> if (fragment.isAdded) {
                fragment.viewModel.refreshToolDataList()
                fragment.refreshUi()
                fragment.toolDataUsageHistoryAdapter.notifyDataSetChanged()
            }
            // Action 4 shows the center message and hides the view-all button for an empty list,
            // and does the reverse otherwise.
            4 -> if (fragment.isAdded) {
                if (fragment.viewModel.toolDataList.isEmpty()) {
                    fragment.centerMessage.visibility = View.VISIBLE
                    fragment.viewAllButton.visibility = View.GONE
                } else {
                    fragment.centerMessage.visibility = View.GONE
                    fragment.viewAllButton.visibility = View.VISIBLE
                }
            }
            // Action 5 queues action 1. On the UI thread, action 1 runs at once, so the data list
            // is reloaded before the views below change.
            5 -> if (fragment.isAdded) {
                if (fragment.activity != null) {
                    fragment.activity!!
                        .runOnUiThread(UsageRefreshRunnable(fragment, 1))
                }
                fragment.refreshUi()
                fragment.showProgress(View.VISIBLE)
                fragment.updateProgress(View.GONE)
                // Hides loading and shows the last-synced row, marking a finished sync.
                fragment.setLoadingVisibility(View.GONE, false)
                fragment.lastSyncedContainer.visibility = View.VISIBLE
                fragment.syncCompletedIcon.visibility = View.GONE
            }
            // Action 0 hides the last-synced and loading rows for an empty list. Otherwise it
            // shows the last sync time.
            0 -> if (fragment.isAdded) {
                if (fragment.viewModel.toolDataList.isEmpty()) {
                    fragment.lastSyncedContainer.visibility = View.GONE
                    fragment.loadingContainer.visibility = View.GONE
                } else {
                    fragment.lastSyncedContainer.visibility = View.VISIBLE
                    // If no sync time is known, the row is shown with its previous text.
                    if (fragment.viewModel.lastSyncedTime != null) {
                        val today = DateTime()
                        // A sync in the current calendar year is shown without a year. Any other
                        // year adds yyyy to the pattern.
                        if (fragment.viewModel.lastSyncedTime!!.year == today.year) {
                            fragment.syncStatusText.text = String.format(
                                LinkUtils.getLocalizedResources(fragment.requireContext())
                                    .getString(R.string.last_sync_on),
                                LinkUtils.formatDateCapitalized(
                                    fragment.viewModel.lastSyncedTime,
                                    "MMM dd h:mm a",
                                    fragment.locale
                                )
                            )
                        } else {
                            fragment.syncStatusText.text = String.format(
                                LinkUtils.getLocalizedResources(fragment.requireContext())
                                    .getString(R.string.last_sync_on),
                                LinkUtils.formatDateCapitalized(
                                    fragment.viewModel.lastSyncedTime,
                                    "MMM dd yyyy h:mm a",
                                    fragment.locale
                                )
                            )
                        }
                    }
                }
            }
            else -> if (fragment.isAdded) {
                // Unlisted codes show the loading state, with true as the second flag.
                fragment.setLoadingVisibility(View.VISIBLE, true)
                if (fragment.viewModel.toolDataList.isEmpty()) {
                    // An empty list shows the loading-usage-data message in place of the list.
                    fragment.centerMessage.text = LinkUtils.getLocalizedResources(fragment.requireContext())
                        .getString(R.string.loading_usage_data)
                    fragment.centerMessage.visibility = View.VISIBLE
                } else fragment.centerMessage.visibility = View.GONE
                fragment.lastSyncedContainer.visibility = View.GONE
                fragment.syncCompletedIcon.visibility = View.GONE
            }
        }
    }

}
