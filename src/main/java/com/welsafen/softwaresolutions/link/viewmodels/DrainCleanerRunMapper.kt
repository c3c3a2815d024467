/*
 * Turns drain cleaner runs into chains of script evaluation in a WebView, with mode picking the
 * behaviour. Mode 0 takes one DrainCleanerRunViewModel and builds a processRunData call for the
 * metric or the imperial engine. It passes that call through WebViewLoaderFunction and then
 * through two q2_2 steps, which are given the run, the flag, two time formatters and the owner.
 * Any other mode takes a list and feeds each item to a mode 0 mapper through concatMap, so every
 * item must be a DrainCleanerRunViewModel.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.webkit.WebView
import io.reactivex.rxjava3.schedulers.e_2
import kotlin.jvm.internal.Ref
import org.joda.time.format.DateTimeFormat

internal class DrainCleanerRunMapper(private val owner: DrainCleanerUsageHistoryViewModel, private val metricFlag: Ref.BooleanRef, private val webView: WebView, private val mode: Int) : i6.o_2<Any, h6.n_2<*>> {
    override fun apply(o: Any): h6.n_2<*> {
        when (mode) {
            0 -> {
                val model = o as DrainCleanerRunViewModel
                val startTimeFormat = DateTimeFormat.forPattern("h:mm a")
                val durationTimeFormat = DateTimeFormat.forPattern("MMM dd, yyy")

                // metricFlag is a shared Ref, so its value is read each time apply runs. runData
                // is concatenated into the script text as it stands.
                return h6.n_2.just(
                    if (metricFlag.element) {
                        "new MetricMathEngine().processRunData(" + model.runData + ", ProcessRunData)"
                    } else {
                        "new ImperialMathEngine().processRunData(" + model.runData + ", ProcessRunData)"
                    }
                )
                    .concatMap(WebViewLoaderFunction(webView, 1))
                    .subscribeOn(g6.b_2.a())
                    .map(androidx.appcompat.widget.q2_2(model, metricFlag, startTimeFormat, durationTimeFormat, 10))
                    .concatMap(androidx.appcompat.widget.q2_2(owner, metricFlag, webView, model, 11) as i6.o_2<Any, h6.n_2<Any>>)
                    .subscribeOn(e_2.b)
            }
            else -> {
                return h6.n_2.fromIterable(o as List<Any>)
                    .concatMap(DrainCleanerRunMapper(owner, metricFlag, webView, 0))
                    .subscribeOn(e_2.b)
            }
        }
    }
}
