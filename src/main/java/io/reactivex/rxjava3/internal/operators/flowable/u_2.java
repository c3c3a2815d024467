/*
 * Makes a Flowable from one value known at construction: at each subscription the mapper runs on
 * that value and the Publisher it returns is subscribed.
 */
package io.reactivex.rxjava3.internal.operators.flowable;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/** The items of the Publisher that the mapper makes from one known value. */
public final class u_2<T, R> extends Flowable<R> {

    private final T value;

    private final Function<? super T, ? extends Publisher<? extends R>> mapper;

    public u_2(T value, Function<? super T, ? extends Publisher<? extends R>> mapper) {
        this.value = value;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> subscriber) {
        // The mapper runs anew for every subscriber. An error it throws reaches the subscriber
        // through onError.
        Flowable.just(value).flatMap(mapper).subscribe(subscriber);
    }
}
