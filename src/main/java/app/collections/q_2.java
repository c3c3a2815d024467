package app.collections;

import java.util.ArrayList;
import java.util.Arrays;

/** ArraysKt as the callers see it: r0 copies an array into a new mutable list, in order. */
public final class q_2 {

    private q_2() {
    }

    public static <T> ArrayList<T> r0(T[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
