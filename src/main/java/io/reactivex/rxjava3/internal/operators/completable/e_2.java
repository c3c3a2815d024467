/*
 * A Completable that completes at once for every observer. Since it holds no state, c is shared.
 */
package io.reactivex.rxjava3.internal.operators.completable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;

/** The Completable that completes at once (c). */
public final class e_2 extends h6.a_2 {

    public static final e_2 c = new e_2();

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.complete().subscribe(observer);
    }
}
