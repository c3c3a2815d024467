/*
 * Turns one input into an Observable for one step of the graph share pipeline, with the step fixed
 * by the mode given at construction. Modes 1 and 3 build an observable from a view, modes 2 and 4
 * from a bitmap plus a timestamped PNG file name, and any other mode maps share data. Mode 2
 * writes activity.shareTimestamp and mode 4 only reads it, so the two file names match only when
 * the mode 2 step runs first.
 */
package com.welsafen.softwaresolutions.link.activities

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import com.welsafen.softwaresolutions.link.R
import compat.ContextColorHelper
import functions.Function2
import io.reactivex.rxjava3.core.Observable as BleObservable
import schedulers.SchedulerProvider

class DrainCleanerGraphMapper(
    val activity: DrainCleanerRunDetailsActivity,
    val mode: Int,
) : Function2<Any, BleObservable<Any>> {

    private fun captureContent(view: View): Any {
        val color: Int = ContextColorHelper.getColor(activity, R.color.bg_tool_details_activity)
        // Only this step is subscribed on the main thread scheduler; the others leave the
        // scheduler to the caller.
        return BleObservable.create(
            androidx.compose.foundation.text.v0_2(0, color, view)
        )
            .subscribeOn(SchedulerProvider.mainThread())
    }

    private fun saveContentBitmap(contentBitmap: Bitmap): Any {
        // Stored on the activity rather than locally so that the mode 4 step builds the same name.
        activity.shareTimestamp = activity.timestampFormatter
            .print(System.currentTimeMillis())
        // A timestamp T gives the name graph_data_T.png.
        val fileName: String = "graph_data_" + activity.shareTimestamp + ".png"
        return BleObservable.create(
            com.google.firebase.crashlytics.internal.concurrency.a_2(
                activity,
                1,
                fileName,
                contentBitmap
            )
        )
    }

    private fun captureGraph(webView: WebView): Any {
        // The result is truncated toward zero: a 1000 px wide view gives 150, a 6 px view gives 0.
        val width: Int = (webView.width * 0.15f).toInt()
        return BleObservable.create(androidx.compose.foundation.text.v0_2(width, -1, webView))
    }

    private fun saveGraphBitmap(graphBitmap: Bitmap): Any {
        // Reuses the stored timestamp without renewing it.
        val fileName: String = "graph_data_" + activity.shareTimestamp + ".png"
        return BleObservable.create(
            com.google.firebase.crashlytics.internal.concurrency.a_2(
                activity,
                1,
                fileName,
                graphBitmap
            )
        )
    }

    private fun createShareToTechnicianGraphData(shareGraphData: ShareGraphData): Any {
        return BleObservable.create(androidx.activity.compose.b_2(activity, 11))
            .map(com.google.common.reflect.g(shareGraphData, 3))
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): BleObservable<Any> = when (mode) {
        1 -> captureContent(o as View)
        2 -> saveContentBitmap(o as Bitmap)
        3 -> captureGraph(o as WebView)
        4 -> saveGraphBitmap(o as Bitmap)
        else -> createShareToTechnicianGraphData(o as ShareGraphData)
    } as BleObservable<Any>
}
