/*
 * Builds the WebView for a given Context, with JavaScript on, a UsageHistoryWebViewClient that
 * receives the shared loading state, and zoom allowed.
 */
package com.welsafen.softwaresolutions.link.composables

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import com.welsafen.softwaresolutions.link.activities.UsageHistoryWebViewClient

internal class WebViewFactory(private val loadingState: MutableState<Boolean>) : Function1<Context, WebView> {
    override fun invoke(context: Context): WebView {
        return WebView(context)
            .apply {
                settings.javaScriptEnabled = true
                webViewClient =
                    UsageHistoryWebViewClient(
                        loadingState,
                        1
                    )
                // Together these lay the page out on its wide viewport and open it zoomed out, so
                // its whole width fits on screen.
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                settings.setSupportZoom(true)
            }
    }
}
