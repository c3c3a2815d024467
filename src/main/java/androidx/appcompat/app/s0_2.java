package androidx.appcompat.app;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

/**
 * A text direction heuristic (TextDirectionHeuristicsCompat's internal one): without a source it
 * always answers its default; with one, the first strong character decides and the default holds
 * only when there is none.
 */
public final class s0_2 {

    private final TextDirectionHeuristicCompat heuristic;

    public s0_2(Object source, boolean defaultIsRtl) {
        if (source == null) {
            heuristic = defaultIsRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR;
        } else {
            heuristic = defaultIsRtl ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
        }
    }

    /** Whether the first length characters of text read right to left. */
    public final boolean c(int length, CharSequence text) {
        return heuristic.isRtl(text, 0, length);
    }
}
