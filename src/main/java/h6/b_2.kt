package h6

/** RxJava name the callers use. */
typealias b_2 = io.reactivex.rxjava3.core.CompletableEmitter
