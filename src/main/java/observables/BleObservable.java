package observables;

import io.reactivex.rxjava3.core.Observable;

/**
 * RxJava's Observable under the name the BLE steps use: its factories (just, error, ...) are
 * Observable's own, and what they return is an Observable.
 */
public abstract class BleObservable<T> extends Observable<T> {
}
