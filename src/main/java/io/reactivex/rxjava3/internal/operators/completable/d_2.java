/*
 * Wraps a CompletableSource so that, at each subscription, an error consumer and a completion
 * action see its terminal event before the observer does.
 */
package io.reactivex.rxjava3.internal.operators.completable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/** The source with an error consumer and a completion action looked in on its way (doOnError, doOnComplete). */
public final class d_2 extends h6.a_2 {

    private final CompletableSource source;

    private final Consumer<? super Throwable> onError;

    private final Action onComplete;

    public d_2(CompletableSource source, Consumer<? super Throwable> onError, Action onComplete, int kind) {
        this.source = source;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // At most one of the two hooks runs per subscription, because a Completable ends either
        // with an error or with completion. The source is wrapped and subscribed again for every
        // observer.
        Completable.wrap(source).doOnError(onError).doOnComplete(onComplete).subscribe(observer);
    }
}
