/*
 * WebViewClient that reacts to a finished page in one of three ways, chosen by mode, with target
 * cast to the matching type. TOOL renders more usage history into the view, and REPORT sets a
 * Compose Boolean state to false. Any other mode marks a RunViewHolder selected and hides its
 * placeholder.
 */
package com.welsafen.softwaresolutions.link.activities

import adapters.RunViewHolder
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import androidx.core.view.e1_2

class UsageHistoryWebViewClient(val target: Any, val mode: Int) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        when (mode) {
            TOOL -> {
                // renderUsageHistory takes a non-null WebView, so a null view does nothing here.
                if (view != null) {
                    (target as DrainCleanerUsageHistoryActivity).viewModel.renderUsageHistory(view, false)
                }
            }
            REPORT -> {
                super.onPageFinished(view, url)
                (target as MutableState<Boolean>).value = false
            }
            else -> {
                val holder = target as RunViewHolder
                holder.selected = true
                // Fade the loaded page in and hide the placeholder
                e1_2.a(view)
                        .a(1f)
                        .c(150L)
                        .e()
                holder.placeholderView.visibility = View.GONE
            }
        }
    }

    companion object {
        const val REPORT = 1

        private const val TOOL = 0
    }
}
