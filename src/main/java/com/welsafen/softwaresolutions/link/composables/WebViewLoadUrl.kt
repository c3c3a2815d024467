/*
 * Callback that loads the stored URL into whichever WebView it receives.
 */
package com.welsafen.softwaresolutions.link.composables

import android.webkit.WebView

internal class WebViewLoadUrl(private val url: String) : Function1<WebView, Unit> {
    override fun invoke(webView: WebView) {
        webView.loadUrl(url)
    }
}
