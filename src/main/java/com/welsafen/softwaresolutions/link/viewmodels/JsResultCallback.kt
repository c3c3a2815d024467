/*
 * Receives the result of a WebView script evaluation and acts according to kind. Kinds 0 and 1
 * emit the string to an ObservableEmitter as its single item and then complete it. Any other kind
 * fades in a RunViewHolder's web view.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import adapters.RunViewHolder
import android.view.View
import android.webkit.ValueCallback
import androidx.core.view.ViewCompat
import io.reactivex.rxjava3.core.ObservableEmitter

class JsResultCallback(private val target: Any, private val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String) {
        when (kind) {
            0 -> {
                // target must match the kind; a mismatched type throws ClassCastException here.
                val sub = target as ObservableEmitter<String>
                sub.onNext(value)
                sub.onComplete()
            }
            1 -> {
                val sub = target as ObservableEmitter<String>
                sub.onNext(value)
                sub.onComplete()
            }
            else -> {
                // Fades the web view in and hides the placeholder once the script has run
                val viewHolder = target as RunViewHolder
                val animator = ViewCompat.animate(viewHolder.webView)
                animator.alpha(1f)
                animator.setDuration(150)
                animator.start()
                viewHolder.placeholderView.visibility = View.GONE
            }
        }
    }
}
