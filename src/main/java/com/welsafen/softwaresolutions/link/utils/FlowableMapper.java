package com.welsafen.softwaresolutions.link.utils;

import com.welsafen.softwaresolutions.link.managers.MultiCallback;

import functions.Function2;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.internal.operators.flowable.u_2;

/**
 * kind 0 flat-maps a Flowable and any other kind flat-maps a Observable. Each MultiCallback
 * receives this mapper and its own code, 10 or 11. T and R are the retried stream's error stream
 * and its answer, as the caller's retryWhen types them.
 */
public final class FlowableMapper<T, R> implements Function2<T, R> {
    public final int bufferSize;
    public final int maxConcurrency;
    public int index;
    public final int kind;

    public FlowableMapper(int maxConcurrency, int bufferSize, int kind) {
        this.kind = kind;
        this.maxConcurrency = maxConcurrency;
        this.bufferSize = bufferSize;
        index = 0;
    }

    @Override
    public R apply(T o) {
        switch (kind)
        {
            case 0:{
                Flowable flowable = (Flowable) o;
                MultiCallback mapper = new MultiCallback(this,10);
                // flatMap with the default buffer size as concurrency and prefetch
                int concurrency = Flowable.bufferSize();
                io.reactivex.rxjava3.internal.functions.f_2.c(concurrency, "maxConcurrency");
                io.reactivex.rxjava3.internal.functions.f_2.c(concurrency, "bufferSize");
                Flowable result;
                // A source exposing get() is read directly, without building the general flatMap
                // operator. A null value returns g.d.
                if (flowable instanceof io.reactivex.rxjava3.operators.ScalarSupplier) {
                    Object value = ((io.reactivex.rxjava3.operators.ScalarSupplier) flowable).get();
                    result = value == null ? io.reactivex.rxjava3.internal.operators.flowable.g.d : new u_2(value, mapper);
                } else {
                    // Both concurrency and prefetch use Flowable.BUFFER_SIZE, not the values
                    // passed to the constructor.
                    result = new io.reactivex.rxjava3.internal.operators.flowable.h_2(flowable, mapper, concurrency, concurrency);
                }
                return (R) result;
            }
            default: {
                return (R) ((Observable) o).flatMap(new MultiCallback(this,11));
            }
        }

    }

}
