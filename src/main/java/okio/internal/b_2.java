package okio.internal;

/** Okio's hex digits as the callers see them: a holds 0-9 and a-f in order. */
public final class b_2 {

    public static final char[] a = "0123456789abcdef".toCharArray();

    private b_2() {
    }
}
