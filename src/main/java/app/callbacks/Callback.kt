package app.callbacks

import io.reactivex.rxjava3.core.CompletableObserver

/** Receives a merged completable's subscription and its one terminal event. */
interface Callback : CompletableObserver
