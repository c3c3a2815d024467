package com.welsafen.softwaresolutions.link.activities

import android.webkit.WebView
import com.welsafen.softwaresolutions.link.utils.ValueHolder
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerGraphEncoder
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel
import com.welsafen.softwaresolutions.link.viewmodels.ToolDescriptionsViewModel
import functions.Function2
import io.reactivex.rxjava3.core.Observable as BleObservable
import kotlin.jvm.internal.Ref

/**
 * The run details' graph: the held run goes through the chart page's math engine, metric or
 * imperial as the tool displays, and the engine's page is kept base64-encoded as the run's
 * detailed graph, which the details screen then loads.
 */
class DrainCleanerGraphLoader(
    val metricDisplay: Ref.BooleanRef,
    val chart: WebView,
) : Function2<ValueHolder<DrainCleanerRunViewModel?>, BleObservable<DrainCleanerRunViewModel>> {

    override fun apply(holder: ValueHolder<DrainCleanerRunViewModel?>): BleObservable<DrainCleanerRunViewModel> {
        val run = holder.value!!
        val engine = if (metricDisplay.element) "MetricMathEngine" else "ImperialMathEngine"
        return ToolDescriptionsViewModel.evaluateJavaScript(chart, "new $engine().processRunData(" + run.runData + ", ProcessRunData)")
            .map(DrainCleanerGraphEncoder(run, 0))
    }
}
