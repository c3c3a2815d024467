package com.google.common.primitives;

/** A double check as the callers see it: d0(value) tells whether value is NaN. */
public final class a_2 {

    private a_2() {
    }

    public static boolean d0(double value) {
        return Double.isNaN(value);
    }
}
