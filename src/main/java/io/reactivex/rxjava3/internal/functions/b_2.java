package io.reactivex.rxjava3.internal.functions;

import io.reactivex.rxjava3.functions.Action;

/** The action that does nothing (f_2.c). */
public final class b_2 implements Action {

    @Override
    public void run() {
    }
}
