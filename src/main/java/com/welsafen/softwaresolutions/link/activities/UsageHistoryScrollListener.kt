/*
 * Scroll listener that asks the activity's view model to render more usage history once the list
 * has been scrolled to its last item.
 */
package com.welsafen.softwaresolutions.link.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class UsageHistoryScrollListener(private val activity: DrainCleanerUsageHistoryActivity, private var layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // Render more history once the end of the list is reached and nothing is loading
        if (!activity.viewModel.isLoading && !activity.viewModel.pendingSync) {
            // For example, 10 children starting at position 40 of 50 items gives 50 >= 50;
            // firstVisibleItemPosition is -1 when nothing is laid out, and the second check skips
            // that case.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                activity.viewModel.renderUsageHistory(activity.mWebView, false)
            }
        }
    }
}
