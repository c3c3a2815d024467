package h6

/** RxJava name the callers use. */
typealias n_2<T> = io.reactivex.rxjava3.core.Observable<T>
