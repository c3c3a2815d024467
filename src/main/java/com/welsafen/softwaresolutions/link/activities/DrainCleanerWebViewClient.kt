/*
 * Reacts to a page finishing in the chart web view in one of two ways chosen by mode: mode 0 loads
 * the run history into the chart, any other mode reveals it. Loading asks the sync manager for the
 * registered tool, reads its last seen data to decide whether to use metric display, wraps the run
 * view model in a ValueHolder and passes it through DrainCleanerGraphLoader. The view model's
 * historyHolder is shared across calls and acts as a guard: while it is live, later page loads
 * start nothing.
 */
package com.welsafen.softwaresolutions.link.activities

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.e1_2
import androidx.core.view.p1_2
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import com.welsafen.softwaresolutions.link.utils.ValueHolder
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver
import io.reactivex.rxjava3.observers.DisposableObserver
import kotlin.jvm.internal.Ref
import helpers.GenericToolHelper
import io.reactivex.rxjava3.core.Observable as BleObservable
import schedulers.SchedulerProvider

class DrainCleanerWebViewClient(
    val activity: DrainCleanerRunDetailsActivity,
    val mode: Int,
) : WebViewClient() {

    // Loads the run history into the graph page unless an earlier load was started and not
    // disposed.
    private fun loadGraphData(chart: WebView?) {
        // A null web view skips the load without any error.
        if (chart != null) {
            val viewModel = activity.viewModel
            val historyHolder = viewModel.historyHolder
            // A new GpsTimeoutObserver replaces the current holder before the load is subscribed.
            if (historyHolder == null || historyHolder.isDisposed) {
                viewModel.historyHolder = GpsTimeoutObserver(viewModel, 0)
                // Stays false when there is no registered tool, no matching tool is found, or the
                // tool's stored metric setting is null.
                val useMetricDisplay = Ref.BooleanRef()
                val drainCleanerTool = viewModel.registeredTool
                if (drainCleanerTool != null) {
                    val serialNumber = drainCleanerTool.serialNumber
                    val connectedToolModel = drainCleanerTool.connectedToolModel
                    val genericTool = viewModel.syncManager.findTool(
                        serialNumber,
                        connectedToolModel,
                        true
                    )
                    if (genericTool != null) {
                        val metricDisplay =
                            (GenericToolHelper.getLastSeenDto(genericTool) as LastSeenDrainCleanerToolDto).isMetricDisplay
                        if (metricDisplay != null) {
                            useMetricDisplay.element = metricDisplay
                        }
                    }
                }
                // The holder is created above before this chain is built, so the observer passed
                // to subscribe is the new one.
                val observable = BleObservable.just(ValueHolder(viewModel.runViewModel))
                    .concatMap(DrainCleanerGraphLoader(useMetricDisplay, chart))
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                    .observeOn(SchedulerProvider.mainThread())
                // Subscribing the holder itself ties the guard's isDisposed check to this load's
                // lifetime.
                observable.subscribe(viewModel.historyHolder as DisposableObserver<DrainCleanerRunViewModel>)
            }
        }
    }

    // Fades the graph in, hides the placeholder and enables the share menu items.
    private fun showGraph(chart: WebView) {
        val set: p1_2 = e1_2.a(chart)
        set.a(1.0f)
        set.c(150L)
        set.e()
        activity.mImgPlaceholder.setVisibility(View.GONE)
        // Either menu item may be null, and a null one is simply left as is.
        activity.shareMenuItem?.setEnabled(true)
        activity.shareToConnectMenuItem?.setEnabled(true)
    }

    override fun onPageFinished(chart: WebView?, url: String?) {
        when (mode) {
            // Mode 0 tolerates a null web view; any other mode asserts it is non-null before
            // showing the graph.
            0 -> loadGraphData(
                chart
            )
            else -> showGraph(chart!!)
        }
    }
}
