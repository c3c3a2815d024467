package io.reactivex.rxjava3.internal.operators.observable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import java.util.Collection;

/**
 * Collects items into the buffer v until the boundary's observer (CallbackObserver, id 3) swaps in a
 * fresh buffer from r and hands the old one to f0, which emits it to g (buffer with a boundary).
 */
public final class r_2 implements Observer<Object>, Disposable {
    public final Observer<Object> g;
    public final Supplier<? extends Collection<Object>> r;
    public Collection<Object> v;
    private Disposable upstream;
    private volatile boolean disposed;

    public r_2(Observer<Object> downstream, Supplier<? extends Collection<Object>> bufferSupplier) {
        this.g = downstream;
        this.r = bufferSupplier;
    }

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
        try {
            v = r.get();
        } catch (Throwable ex) {
            d.dispose();
            EmptyDisposable.error(ex, g);
            return;
        }
        g.onSubscribe(this);
    }

    @Override
    public void onNext(Object item) {
        synchronized (this) {
            if (v != null) {
                v.add(item);
            }
        }
    }

    /** Emits the last buffer, then completes. */
    @Override
    public void onComplete() {
        Collection<Object> last;
        synchronized (this) {
            last = v;
            v = null;
        }
        if (last != null && !disposed) {
            g.onNext(last);
        }
        g.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        synchronized (this) {
            v = null;
        }
        g.onError(e);
    }

    /** Emits a finished buffer unless d was disposed. */
    public void f0(Collection<?> buffer, Disposable d) {
        if (!d.isDisposed()) {
            g.onNext(buffer);
        }
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            if (upstream != null) {
                upstream.dispose();
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
