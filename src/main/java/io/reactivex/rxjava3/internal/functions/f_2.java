package io.reactivex.rxjava3.internal.functions;

import io.reactivex.rxjava3.functions.Consumer;

/** RxJava's Functions and ObjectHelper as the callers see them. */
public final class f_2 {

    /** The consumer that ignores what it gets. */
    public static final Consumer<Object> d = Functions.emptyConsumer();

    private f_2() {
    }

    /** Checks that value is positive, as ObjectHelper.verifyPositive does. */
    public static int c(int value, String paramName) {
        return ObjectHelper.verifyPositive(value, paramName);
    }
}
