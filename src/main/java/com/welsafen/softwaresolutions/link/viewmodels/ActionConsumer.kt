/*
 * Ignores each emitted value; with kind 0 it calls the view model's setupView, otherwise
 * refreshConfig.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.functions.Consumer

class ActionConsumer(
    val viewModel: BaseViewModel,
    val kind: Int
) : Consumer<Any> {

    override fun accept(t: Any) {
        when (kind) {
            0 -> viewModel.setupView()
            else -> viewModel.refreshConfig()
        }
    }
}
