package com.welsafen.softwaresolutions.link.fragments

import io.reactivex.rxjava3.functions.Consumer
import u6.a_2

/**
 * Runs the given callback for each result that arrives, whatever its value.
 */
class ResultConsumer(private val onResult: a_2, private val kind: Int) : Consumer<Any?> {
    override fun accept(result: Any?) {
        onResult.invoke()
    }
}
