/*
 * Maps a URL to a cold Observable that runs WebViewScriptAction on the WebView only when
 * subscribed. Kind 0 passes 0 to the action; any other kind passes 1.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import android.webkit.WebView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class WebViewLoaderFunction(private val webView: WebView, private val kind: Int) : Function<String, Observable<String>> {
    override fun apply(url: String): Observable<String> {
        when (kind) {
            0 -> return Observable.create(WebViewScriptAction(webView, url, 0))
            else -> return Observable.create(WebViewScriptAction(webView, url, 1))
        }
    }
}
