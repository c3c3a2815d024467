/*
 * Rx worker that hands each task to the shared executor of a SingleThreadScheduler, at once or
 * after a delay, wrapped in androidx.activity.o_2 together with this worker. A disposed worker or
 * a rejected submission returns an empty disposable instead of scheduling.
 */
package com.welsafen.softwaresolutions.link.utils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Scheduler.Worker;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Use the {@link SingleThreadScheduler} to execute tasks async
 */
public final class ScheduledWorker extends Worker {
    public final AtomicBoolean disposed;
    public final SingleThreadScheduler scheduler;

    public ScheduledWorker(final SingleThreadScheduler pool) {
        this.scheduler = pool;
        this.disposed = new AtomicBoolean(false);
    }

    @Override
    public io.reactivex.rxjava3.disposables.Disposable schedule(@NonNull final Runnable task, final long delay, @NonNull final TimeUnit unit) {
        if (disposed.get()) {
            return EmptyDisposable.INSTANCE;
        }

        final Runnable command = new androidx.activity.o_2(this, task, 21);

        try {
            Future<?> future;
            // Zero and negative delays both go straight to submit; the returned disposable wraps
            // the Future.
            if (delay <= 0) {
                future = scheduler.executor.submit(command);
            } else {
                future = scheduler.executor.schedule(command, delay, unit);
            }
            return io.reactivex.rxjava3.disposables.Disposable.fromFuture(future);
        } catch (RejectedExecutionException ignored) {
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public void dispose() {
        disposed.set(true);
    }

    @Override
    public boolean isDisposed() {
        return disposed.get();
    }
}
