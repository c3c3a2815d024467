package com.welsafen.softwaresolutions.link.fragments

import io.reactivex.rxjava3.functions.Consumer

/**
 * Runs the given callback for each result that arrives, whatever its value.
 */
class ResultConsumer(private val onResult: () -> Any?, private val kind: Int) : Consumer<Any> {
    override fun accept(result: Any) {
        onResult()
    }
}
