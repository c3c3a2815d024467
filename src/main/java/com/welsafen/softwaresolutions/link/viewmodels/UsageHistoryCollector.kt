package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.functions.BiConsumer

/**
 * Collects the usage history items into the list that the collect supplier made.
 */
object UsageHistoryCollector {
    @JvmField
    val ACCUMULATOR = BiConsumer<Any, Any> { list, item ->
        @Suppress("UNCHECKED_CAST")
        (list as MutableList<Any?>).add(item)
    }
}
