package io.reactivex.rxjava3.disposables

/** RxJava name the callers use. */
typealias c_2 = Disposable
