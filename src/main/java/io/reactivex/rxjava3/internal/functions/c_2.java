package io.reactivex.rxjava3.internal.functions;

import io.reactivex.rxjava3.functions.Supplier;

/** A supplier that always hands out the value it was made with. */
public final class c_2<T> implements Supplier<T> {

    private final T value;

    public c_2(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
