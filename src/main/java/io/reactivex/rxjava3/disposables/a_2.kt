package io.reactivex.rxjava3.disposables

/** RxJava name the callers use. */
typealias a_2 = CompositeDisposable
