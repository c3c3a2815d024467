package io.reactivex.rxjava3.disposables;

import java.util.concurrent.Future;

/** Disposable's factory as the callers see it: a(future) cancels the future on dispose. */
public final class b_2 {

    private b_2() {
    }

    public static Disposable a(Future<?> future) {
        return Disposable.fromFuture(future);
    }
}
