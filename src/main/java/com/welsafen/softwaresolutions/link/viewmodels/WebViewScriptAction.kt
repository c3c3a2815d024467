/*
 * Wraps a JavaScript evaluation on a WebView as an RxJava ObservableOnSubscribe, so each
 * subscription runs the script again and hands its emitter to a JsResultCallback.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.webkit.WebView
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

class WebViewScriptAction(private val webView: WebView, private val script: String, private val mode: Int): ObservableOnSubscribe<String> {
    override fun subscribe(callback: ObservableEmitter<String>) {
        // Mode 0 passes 0 to the callback, and every other mode value passes 1.
        when (mode) {
            0 -> {
                webView.evaluateJavascript(script, JsResultCallback(callback, 0))
            }
            else -> {
                webView.evaluateJavascript(script, JsResultCallback(callback, 1))
            }
        }
    }
}
