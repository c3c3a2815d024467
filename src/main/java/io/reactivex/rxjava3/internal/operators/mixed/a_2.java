/*
 * Chains a Single into an Observable: once the Single succeeds, its value goes through the mapper,
 * and the Observable that the mapper returns supplies every item.
 */
package io.reactivex.rxjava3.internal.operators.mixed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

/** The Observable that the mapper makes from the value of the Single (flatMapObservable). */
public final class a_2<T, R> extends Observable<R> {

    private final SingleSource<T> source;

    private final Function<? super T, ? extends ObservableSource<? extends R>> mapper;

    public a_2(SingleSource<T> source, Function<? super T, ? extends ObservableSource<? extends R>> mapper, int kind) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        // An error of the Single, or one thrown by the mapper, ends the stream with onError. The
        // mapper never runs when the Single fails.
        Single.wrap(source).flatMapObservable(mapper).subscribe(observer);
    }
}
