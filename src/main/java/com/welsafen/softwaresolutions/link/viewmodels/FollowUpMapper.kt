package com.welsafen.softwaresolutions.link.viewmodels

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Kind 1 starts the follow-up request once the preceding one has emitted; the emitted value
 * itself is not used.
 */
class FollowUpMapper(
    private val owner: ControlModeViewModel,
    private val followUp: Observable<*>,
    private val kind: Int
) : Function<Any, ObservableSource<*>> {
    override fun apply(ignored: Any): ObservableSource<*> {
        return followUp
    }
}
