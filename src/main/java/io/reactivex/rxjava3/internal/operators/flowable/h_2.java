/*
 * Flat-maps a Flowable at each subscription: every item becomes a Publisher through the mapper,
 * and the items of all those Publishers merge into one stream.
 */
package io.reactivex.rxjava3.internal.operators.flowable;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/** The source's items flat-mapped through the mapper, with the given concurrency and prefetch (flatMap). */
public final class h_2<T, R> extends Flowable<R> {

    private final Flowable<T> source;

    private final Function<? super T, ? extends Publisher<? extends R>> mapper;

    private final int maxConcurrency;

    private final int bufferSize;

    public h_2(Flowable<T> source, Function<? super T, ? extends Publisher<? extends R>> mapper, int maxConcurrency, int bufferSize) {
        this.source = source;
        this.mapper = mapper;
        this.maxConcurrency = maxConcurrency;
        this.bufferSize = bufferSize;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> subscriber) {
        // With delayErrors false, the first error from the source or from any inner Publisher ends
        // the stream at once. maxConcurrency caps how many inner Publishers run together, so 1
        // runs them one after another. bufferSize is the prefetch of each one.
        source.flatMap(mapper, false, maxConcurrency, bufferSize).subscribe(subscriber);
    }
}
