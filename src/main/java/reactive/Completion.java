package reactive;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.internal.operators.completable.c_2;

/**
 * RxJava's Completable as the initial sync builds it: fromStream completes when the given stream
 * does, ignoring its items. Each operator class of the h6 family is one.
 */
public abstract class Completion extends Completable {

    public static c_2 fromStream(ObservableSource<?> source) {
        return new c_2(source, 0);
    }
}
