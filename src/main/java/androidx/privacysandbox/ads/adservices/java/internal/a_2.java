/*
 * Static helpers that build text by appending ints, longs, floats, booleans, chars and strings to
 * a StringBuilder. Other helpers mix a float into a hash, read a list counted from its end, create
 * an array of matching component type, and report a formatted failure.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import diagnostics.ErrorReporter;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * String and array helpers that app code calls. The copies of Compose-internal helpers that stood here too
 * (R8-renamed library members that nothing calls) are left out.
 */
public abstract class a_2 {
    /**
     * Adds the float's raw bit pattern to the running hash, then multiplies, with silent int
     * overflow. For example, value 0.0f, hash 5 and multiplier 31 give (0 + 5) * 31 = 155. Because
     * -0.0f has different bits, it hashes differently from 0.0f.
     */
    public static int b(float value, int hash, int multiplier) {
        return (Float.floatToIntBits(value) + hash) * multiplier;
    }

    /**
     * An offset of 1 returns the last element, and size 4 with offset 2 reads index 2. An offset
     * of 0 or one larger than the size throws IndexOutOfBoundsException.
     */
    public static Object h(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    /**
     * The new array holds default elements and has the runtime component type of the given array,
     * so a String[] yields a String[] of the given length. A negative length throws
     * NegativeArraySizeException.
     */
    public static Object i(int length, Object[] array) {
        return Array.newInstance(array.getClass().getComponentType(), length);
    }

    public static String j(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String k(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String l(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Appends to the caller's builder, which keeps the added text, and returns everything the
     * builder holds, including earlier contents. p, q, r and s behave the same way.
     */
    public static String m(long value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * For example, ("size ", 3, 4, "x") gives "size 3x4".
     */
    public static String n(String prefix, int first, int second, String separator) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    /**
     * A null argument becomes the text "null".
     */
    public static String o(String first, String second) {
        return first + second;
    }

    public static String p(StringBuilder builder, float value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String q(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String r(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String s(StringBuilder builder, boolean value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending; u and v do the same.
     */
    public static StringBuilder t(int first, int second, String prefix, String separator, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static StringBuilder u(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder v(String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(middle).append(suffix);
    }

    /**
     * If ErrorReporter.fail returns, throw null raises a NullPointerException, so this method
     * never returns normally.
     */
    public static void w(int first, int second, String prefix, String separator, String suffix) {
        ErrorReporter.fail(new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix).toString());
        throw null;
    }

}
