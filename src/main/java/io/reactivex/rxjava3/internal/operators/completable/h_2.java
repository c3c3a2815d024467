/*
 * Moves a Completable onto a scheduler, choosing by kind at each subscription.
 */
package io.reactivex.rxjava3.internal.operators.completable;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;

/** A Completable on a scheduler: kind 0 delivers its outcome there (observeOn), other kinds subscribe there (subscribeOn). */
public final class h_2 extends h6.a_2 {

    private final CompletableSource source;

    private final Scheduler scheduler;

    private final int kind;

    public h_2(CompletableSource source, Scheduler scheduler, int kind) {
        this.source = source;
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable wrapped = Completable.wrap(source);
        // With kind 0 the source still subscribes on the caller's thread, and only its completion
        // or error moves to the scheduler. With any other kind, such as the 1 that h6.a_2.e
        // passes, the subscription itself runs on the scheduler.
        if (kind == 0) {
            wrapped.observeOn(scheduler).subscribe(observer);
        } else {
            wrapped.subscribeOn(scheduler).subscribe(observer);
        }
    }
}
