package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Picks the usage history runs still to render: all of them when the list is rebuilt ([replace]),
 * else those after the ones the view model already shows.
 */
class UsageHistoryPageStep(
    private val viewModel: DrainCleanerUsageHistoryViewModel,
    private val replace: Boolean
) : Function<Any, Observable<Any>> {
    override fun apply(runs: Any): Observable<Any> {
        val all = runs as List<*>
        val start = if (replace) 0 else viewModel.itemCount.coerceIn(0, all.size)
        return Observable.just(ArrayList(all.subList(start, all.size)))
    }
}
