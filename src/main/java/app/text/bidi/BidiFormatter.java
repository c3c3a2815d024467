/*
 * Surrounds text with Unicode direction marks and embedding characters, relative to the direction
 * of the context the formatter was built for. unicodeWrap gets a boolean for the input from
 * TextDirectionHeuristics.AUTO_LTR and wraps the input in an embedding when that boolean differs
 * from isRtl. It adds LRM or RLM before and after the input, based on getEntryDirectionality and
 * getExitDirectionality. Those two static scans read directionality classes through a
 * DirectionalityEstimator and track explicit embedding levels to find the direction at each end of
 * the text.
 */
package app.text.bidi;

import android.text.SpannableStringBuilder;

import androidx.appcompat.app.s0_2;

public final class BidiFormatter {
    /**
     * Set in the static block from chars 8206 and 8207, which are U+200E and U+200F, the
     * left-to-right and right-to-left marks.
     */
    public static final String LRM_MARK;
    public static final String RLM_MARK;
    public static final BidiFormatter DEFAULT_LTR;
    public static final BidiFormatter DEFAULT_RTL;
    public final boolean isRtl;

    public BidiFormatter(boolean isRtl) {
        s0_2 heuristic = TextDirectionHeuristics.LTR;
        this.isRtl = isRtl;
    }

    // Directionality codes are the values of Character.DIRECTIONALITY_*; -1 means LTR, 1 means RTL, 0 unknown.
    public static int getEntryDirectionality(CharSequence str) {
        // Scans forward from index 0. result is the current embedding depth, and embeddingDir is
        // the direction of the most recently opened embedding or override, or 0 after a pop.
        DirectionalityEstimator textDirectionAlgorithm = new DirectionalityEstimator(str);
        textDirectionAlgorithm.charIndex = 0;
        // Stays 0 while the scan is at depth 0, so neutral characters outside any embedding are
        // skipped. The first non-boundary-neutral character inside an embedding sets it to that
        // depth, and that ends the loop.
        int firstNonEmptyLevel = 0;
        int embeddingDir = 0;
        int result = 0;
        while (true) {
            if (textDirectionAlgorithm.charIndex >= textDirectionAlgorithm.length || firstNonEmptyLevel != 0) {
                break;
            }
            CharSequence charSequence = textDirectionAlgorithm.text;
            char c = charSequence.charAt(textDirectionAlgorithm.charIndex);
            textDirectionAlgorithm.lastChar = c;
            byte dir;
            // A high surrogate is read as a whole code point, and the index advances by
            // Character.charCount: 2 for a valid pair, 1 for an unpaired surrogate.
            if (Character.isHighSurrogate(c)) {
                int codePoint = Character.codePointAt(charSequence, textDirectionAlgorithm.charIndex);
                textDirectionAlgorithm.charIndex += Character.charCount(codePoint);
                dir = Character.getDirectionality(codePoint);
            } else {
                textDirectionAlgorithm.charIndex++;
                char lastChar = textDirectionAlgorithm.lastChar;
                if (lastChar < 1792) {
                    dir = DirectionalityEstimator.DIR_TYPE_CACHE[lastChar];
                } else {
                    dir = Character.getDirectionality(lastChar);
                }
            }
            switch (dir) {
                // 14 and 15 are the left-to-right embedding and override, and 16 and 17 below are
                // the right-to-left ones. 18 is the pop, which closes a level and clears
                // embeddingDir.
                case 14, 15 -> {
                    result++;
                    embeddingDir = -1;
                }
                case 16, 17 -> {
                    result++;
                    embeddingDir = 1;
                }
                case 18 -> {
                    result -= 1;
                    embeddingDir = 0;
                }
                case 9 -> {
                }
                // A strong right-to-left letter (class 1 or 2) at depth 0 settles the answer at
                // once. Inside an embedding it only records the depth.
                case 1, 2 -> {
                    if (result == 0) {
                        return 1;
                    }
                    firstNonEmptyLevel = result;
                }
                case 0 -> {
                    if (result == 0) {
                        return -1;
                    }
                    firstNonEmptyLevel = result;
                }
                default -> firstNonEmptyLevel = result;
            }
        }
        if (firstNonEmptyLevel == 0) {
            return 0;
        }
        int result2;
        // Example: an RLE followed by 'x' sets result and embeddingDir to 1, then 'x' records
        // depth 1, so the method returns 1 even though the letter is left-to-right.
        if (embeddingDir != 0) {
            result2 = embeddingDir;
        } else {
            // Walks backward from where the forward scan stopped. A pop raises result, an opener
            // found at the recorded depth gives its direction, and any other opener lowers result
            // before the walk continues.
            while (textDirectionAlgorithm.charIndex > 0) {
                switch (textDirectionAlgorithm.dirTypeBackward()) {
                    case 14, 15 -> {
                        if (result == firstNonEmptyLevel) {
                            return -1;
                        }
                    }
                    case 16, 17 -> {
                        if (result == firstNonEmptyLevel) {
                            return 1;
                        }
                    }
                    case 18 -> {
                        result++;
                        continue;
                    }
                    default -> {
                        continue;
                    }
                }
                result--;
            }
            return 0;
        }
        return result2;
    }

    /**
     * Scans backward from the end. embeddingLevel is raised by each pop and lowered by each opener
     * that does not match. lastNonEmptyLevel is set by the first non-boundary-neutral character
     * found at a nonzero level.
     */
    public static int getExitDirectionality(CharSequence str) {
        DirectionalityEstimator textDirectionAlgorithm = new DirectionalityEstimator(str);
        textDirectionAlgorithm.charIndex = textDirectionAlgorithm.length;
        int lastNonEmptyLevel = 0;
        int embeddingLevel = 0;
        // Example: "ab " returns -1. The space leaves both levels at 0, then 'b' is a
        // left-to-right letter at level 0.
        while (textDirectionAlgorithm.charIndex > 0) {
            switch (textDirectionAlgorithm.dirTypeBackward()) {
                case 14, 15 -> {
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                }
                case 16, 17 -> {
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                }
                case 18 -> embeddingLevel++;
                case 9 -> {
                }
                case 0 -> {
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                }
                case 1, 2 -> {
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                }
                default -> {
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                }
            }
        }
        return 0;
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence input) {
        s0_2 heuristic = TextDirectionHeuristics.AUTO_LTR;
        // Null input gives null before any heuristic runs.
        if (input == null) {
            return null;
        }
        boolean isRtl = heuristic.c(input.length(), input);
        SpannableStringBuilder result = new SpannableStringBuilder();
        boolean dir2;
        if (isRtl) {
            dir2 = TextDirectionHeuristics.RTL.c(input.length(), input);
        } else {
            dir2 = TextDirectionHeuristics.LTR.c(input.length(), input);
        }
        String LRM_MARK = BidiFormatter.LRM_MARK;
        String RLM_MARK = BidiFormatter.RLM_MARK;
        boolean contextIsRtl = this.isRtl;
        // Leading mark: LRM in a left-to-right context when dir2 is true or the text starts
        // right-to-left, RLM in a right-to-left context when dir2 is false or the text starts
        // left-to-right, otherwise nothing.
        boolean ltrContext = (!contextIsRtl && (dir2 || getEntryDirectionality(input) == 1));
        boolean rtlContext = (contextIsRtl && (!dir2 || getEntryDirectionality(input) == -1));
        String mark = "";
        result.append((CharSequence) (ltrContext ? LRM_MARK : rtlContext ? RLM_MARK : mark));
        // When the input's boolean differs from isRtl, the input is placed after U+202B (8235) or
        // U+202A (8234) and closed with U+202C (8236), so the embedding ends before the trailing
        // mark.
        if (isRtl != this.isRtl) {
            result.append(isRtl ? (char) 8235 : (char) 8234);
            result.append(input);
            result.append((char) 8236);
        } else {
            result.append(input);
        }
        if (isRtl) {
            dir2 = TextDirectionHeuristics.RTL.c(input.length(), input);
        } else {
            dir2 = TextDirectionHeuristics.LTR.c(input.length(), input);
        }
        // The trailing mark uses the same rule with getExitDirectionality.
        boolean ltrContext2 = (!contextIsRtl && (dir2 || getExitDirectionality(input) == 1));
        boolean rtlContext2 = (contextIsRtl && (!dir2 || getExitDirectionality(input) == -1));
        if (ltrContext2) {
            mark = LRM_MARK;
        } else if (rtlContext2) {
            mark = RLM_MARK;
        }
        result.append((CharSequence) mark);
        return result;
    }

    static {
        s0_2 heuristic = TextDirectionHeuristics.AUTO_LTR;
        LRM_MARK = Character.toString((char) 8206);
        RLM_MARK = Character.toString((char) 8207);
        DEFAULT_LTR = new BidiFormatter(false);
        DEFAULT_RTL = new BidiFormatter(true);
    }
}
