package org.apache.commons.lang3;

/** Validate as the callers see it: d(condition, message) throws IllegalArgumentException with message when condition is false. */
public final class b_2 {

    private b_2() {
    }

    public static void d(boolean condition, String message) {
        Validate.isTrue(condition, message);
    }
}
