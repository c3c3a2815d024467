/*
 * Runs the action after the source Single succeeds, fails or is disposed, by passing each
 * subscription through RxJava's own doFinally chain, built over the wrapped source.
 */
package io.reactivex.rxjava3.internal.operators.single;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Action;

/** The Single that runs the action once it ends or is disposed (doFinally). */
public final class b_2<T> extends Single<T> {

    private final SingleSource<T> source;

    private final Action action;

    public b_2(SingleSource<T> source, Action action, int kind) {
        this.source = source;
        this.action = action;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // A new chain is built for each subscriber, so the action runs once per subscription, not
        // once overall.
        Single.wrap(source).doFinally(action).subscribe(observer);
    }
}
