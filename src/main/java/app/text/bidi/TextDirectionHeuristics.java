/*
 * Creates four shared s0_2 instances once at class load: LTR and RTL with a null first argument,
 * AUTO_LTR and AUTO_RTL with DefaultDirectionSource.INSTANCE, each paired with false or true.
 */
package app.text.bidi;

import androidx.appcompat.app.s0_2;

public abstract class TextDirectionHeuristics {
    public static final s0_2 LTR;
    public static final s0_2 RTL;
    public static final s0_2 AUTO_LTR;
    public static final s0_2 AUTO_RTL;

    static {
        LTR = new s0_2(null, false);
        RTL = new s0_2(null, true);
        DefaultDirectionSource source = DefaultDirectionSource.INSTANCE;
        AUTO_LTR = new s0_2(source, false);
        AUTO_RTL = new s0_2(source, true);
    }
}
