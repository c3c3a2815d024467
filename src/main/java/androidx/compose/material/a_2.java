package androidx.compose.material;

import androidx.fragment.app.FragmentManager;

/** Small static helpers: a string builder, a concatenation, a grid edge and a new transaction. */
public final class a_2 {

    private a_2() {
    }

    /** A builder that starts with the given text. */
    public static StringBuilder J(String text) {
        return new StringBuilder(String.valueOf(text));
    }

    /** The text followed by the value. */
    public static String F(String text, Object value) {
        return text + value;
    }

    /** Where cell edge index of a square of the given side, cut into size cells, falls. */
    public static int A(int side, int index, int size, int origin) {
        return origin + index * side / size;
    }

    /** A new transaction of the fragment manager. */
    public static androidx.fragment.app.a_2 C(FragmentManager manager, FragmentManager unused) {
        return new androidx.fragment.app.a_2(manager);
    }
}
