package com.welsafen.softwaresolutions.link.activities;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Leaves every URL to be loaded by the WebView itself.
 */
public final class NoRedirectWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load the request itself instead of handing it to
        // another app.
        return false;
    }
}
