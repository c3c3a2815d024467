/*
 * Provides an RxJava queue subscription and disposable that never holds items. poll returns null,
 * isEmpty returns true, and request and clear do nothing. Subclasses may override cancel, dispose
 * and isDisposed, which do nothing or report false here.
 */
package app.reactive;

import io.reactivex.rxjava3.operators.QueueDisposable;
import io.reactivex.rxjava3.operators.QueueSubscription;

public abstract class EmptyQueueSubscription implements QueueSubscription, QueueDisposable {
    @Override
    public void dispose() {
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void request(long n) {
    }

    @Override
    public final int requestFusion(int mode) {
        // Keeps only the ASYNC bit (2) of the requested fusion mode, so synchronous fusion is
        // always refused.
        return mode & 2;
    }

    @Override
    public final boolean offer(Object obj) {
        // Upstream must never push values into this queue, so both offer overloads throw.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean isDisposed() {
        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public final Object poll() {
        return null;
    }
}
