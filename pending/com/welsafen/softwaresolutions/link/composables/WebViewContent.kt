package com.welsafen.softwaresolutions.link.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class WebViewContent(private val url: String, private val changed: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, index: Int) {
        // Forces WebViewComposable to run on restart instead of reusing the previous result.
        WebViewComposable(url, composer, updateChangedFlags(changed or 1))
    }
}
