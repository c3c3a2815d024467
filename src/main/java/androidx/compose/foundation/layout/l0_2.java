package androidx.compose.foundation.layout;

/**
 * What the tools browser shows: whether there are nearby tools (c) and whether the power tools
 * are shown (d).
 */
public final class l0_2 {
    public boolean c;
    public boolean d;

    public l0_2() {
    }

    public l0_2(boolean c, boolean d) {
        this.c = c;
        this.d = d;
    }
}
