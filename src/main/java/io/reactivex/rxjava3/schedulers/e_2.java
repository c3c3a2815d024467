package io.reactivex.rxjava3.schedulers;

import io.reactivex.rxjava3.core.Scheduler;

/** Schedulers as the callers see them: a is the computation scheduler, b the I/O scheduler. */
public final class e_2 {

    public static final Scheduler a = Schedulers.computation();

    public static final Scheduler b = Schedulers.io();

    private e_2() {
    }
}
