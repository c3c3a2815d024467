package h6

/** RxJava name the callers use. */
typealias c_2 = io.reactivex.rxjava3.core.CompletableObserver
