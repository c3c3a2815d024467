/*
 * Forwards every Subject call to one PublishSubject held by the instance, so observers and
 * incoming signals meet there. Items reach only the observers subscribed when each item arrives.
 * The PublishSubject also keeps the terminal signal that hasThrowable, hasComplete and
 * getThrowable report.
 */
package io.reactivex.rxjava3.subjects;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** A PublishSubject the callers create with new: every item goes to the observers subscribed at the time. */
public final class f_2<T> extends Subject<T> {

    /**
     * Each f_2 has its own PublishSubject, so two instances never share items or observers.
     */
    private final PublishSubject<T> subject = PublishSubject.create();

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return subject.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return subject.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return subject.getThrowable();
    }
}
