package io.reactivex.rxjava3.observers

/** RxJava name the callers use. */
typealias b_2<T> = DisposableObserver<T>
