package h6

/** RxJava name the callers use. */
typealias p_2 = io.reactivex.rxjava3.core.ObservableEmitter<Any>
