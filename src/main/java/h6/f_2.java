package h6;

import io.reactivex.rxjava3.core.Flowable;

/** RxJava's Flowable as the callers see it: c is the default buffer size. */
public abstract class f_2<T> extends Flowable<T> {

    public static final int c = Flowable.bufferSize();
}
