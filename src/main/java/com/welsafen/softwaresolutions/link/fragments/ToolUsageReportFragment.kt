package com.welsafen.softwaresolutions.link.fragments

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.q2_2
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import app.emoji.KindedFactory as EventDetails

class ToolUsageReportFragment : UsageReportFragment() {
    var retryIcon2: View? = null
    var syncStatus: TextView? = null
    var progressBar2: View? = null
    var widgetFragmentContainer: View? = null

    /**
     * Gives this widget the highest possible priority.
     */
    val priority: Int = Int.MAX_VALUE

    override fun onResume() {
        super.onResume()

        // Refreshes on every resume, so returning to this screen reloads the report.
        viewModel.refresh()
    }

    /**
     * When we are displaying the Usage Report on the Tool Usage screen, we need to hide all the other widget buttons
     * that might be displaying at the top of the screen (currently it's just 'View All')
     */
    override fun bindViews(rootView: View) {
        // Hide the 'View All' button on the widget
        val widgetToolbarButtons = rootView.findViewById<View>(R.id.view_all_container)
        widgetToolbarButtons.visibility = View.GONE

        // Hide the Loading and Last Synced container; the hosting activity's progress bar is used instead.
        val loadingAndLastSyncedContainer = rootView.findViewById<View>(R.id.loading_and_last_synced_container)
        loadingAndLastSyncedContainer.visibility = View.GONE

        // These lookups return null while detached from an activity, and the fields then stay
        // null. The activity's retry icon triggers a refresh.
        retryIcon2 = activity?.findViewById<View>(R.id.retry_icon)
        retryIcon2?.setOnClickListener{ viewModel.refresh() }

        widgetFragmentContainer = activity?.findViewById<View>(R.id.widget_fragment_container)
        syncStatus = activity?.findViewById<TextView>(R.id.sync_status)
        progressBar2 = activity?.findViewById<View>(R.id.progress_bar)
        val containerProgressBarLoadingData = activity?.findViewById<View>(R.id.container_progress_bar_loading_data)

        // The three progress views below are assigned after super.bindViews. Assigning them here
        // ensures the activity's views replace whatever the base class bound. Moving them above
        // this call would let super overwrite them.
        super.bindViews(rootView)

        // Prefer views from the hosting activity, falling back to this Fragment's rootView
        downloadProgress = activity?.findViewById(R.id.circle_progress) ?: rootView.findViewById(R.id.download_circle_progress)!!
        progressContainer = activity?.findViewById(R.id.container_circle_progress) ?: rootView.findViewById(R.id.container_circle_progress)!!
        estimatedTimeText = activity?.findViewById(R.id.txt_estimated_time_remaining) ?: rootView.findViewById(R.id.txt_estimated_time_remaining)!!
    }

    override fun logRefreshEvent() {
        // Log the refresh event for the tool usage report
        val registrationInfo = viewModel.registrationInfo
        val connectedToolModel = registrationInfo.connectedToolModel

        // Nothing is logged unless both the connected tool model and its product are found.
        if (connectedToolModel != null) {
            val product = viewModel.findProduct(connectedToolModel.productId)

            if (product != null) {
                analyticsLogger.track(DispatchingHandler(AnalyticsCategoryType.TOOL_USAGE, "View Tool Usage", 14),
                        EventDetails("Usage Report", 0, product.productColor, "Refresh"),
                        q2_2(product.serverId.toString(), product.productName, null, null, 16), true)
            }
        }
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and otherwise posts the call. While
     * detached, activity is null and the update is dropped.
     */
    override fun setLoadingVisibility(visibility: Int, visible: Boolean) {
        activity?.runOnUiThread { super.setLoadingVisibility(visibility, visible) }
    }

    override fun updateProgress(progress: Int) {
        activity?.runOnUiThread { super.updateProgress(progress) }
    }

    override fun updateViews() {
        activity?.runOnUiThread { super.updateViews() }
    }
}
