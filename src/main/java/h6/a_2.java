package h6;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.operators.completable.c_2;
import io.reactivex.rxjava3.internal.operators.completable.h_2;

/**
 * RxJava's Completable as the callers see it: fromObservable as b, subscribeOn as e, timeout as f,
 * subscribe as c and toObservable as g. Each operator class of this package family extends it.
 */
public abstract class a_2 extends reactive.Completion {

    public static c_2 b(ObservableSource<?> source) {
        return new c_2(source, 0);
    }

    public final h_2 e(Scheduler scheduler) {
        return new h_2(this, scheduler, 1);
    }

    /** timeout: fails with a TimeoutException when the source has not ended within the time. */
    public final c_2 f(long timeout, java.util.concurrent.TimeUnit unit) {
        return new c_2(timeout(timeout, unit).toObservable(), 0);
    }

    public final void c(CompletableObserver observer) {
        subscribe(observer);
    }

    public final <T> Observable<T> g() {
        return toObservable();
    }
}
