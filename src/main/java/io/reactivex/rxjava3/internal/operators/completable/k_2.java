package io.reactivex.rxjava3.internal.operators.completable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.functions.Supplier;

/** The Completable that fails with the Throwable its supplier gives at subscription. */
public final class k_2 extends h6.a_2 {

    private final Supplier<? extends Throwable> error;

    public k_2(Supplier<? extends Throwable> error, int kind) {
        this.error = error;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.error(error).subscribe(observer);
    }
}
