package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composable

internal class WebViewContent(private val url: String, private val changed: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Forces drawWebView to run on restart instead of reusing the previous result.
        drawWebView(url)
    }
}
