/*
 * Holds a TextPaint, a TextDirectionHeuristic, a break strategy and a hyphenation frequency,
 * either given directly or read back from a PrecomputedText.Params. equals compares the paint by
 * its text attributes rather than by identity, and it branches on API level for the fields that
 * exist there. hashCode hashes most of the same attributes, and toString prints them.
 */
package app.text.bidi;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.appcompat.app.y_2;

import java.util.Objects;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final TextDirectionHeuristic direction;
    public final int hyphenationFrequency;

    /**
     * Stored by reference, so equals, hashCode and toString read the paint's attributes at call
     * time. Later changes to the paint change what they return.
     */
    public final TextPaint paint;

    public TextLayoutParams(TextPaint paint, TextDirectionHeuristic direction, int breakStrategy, int hyphenationFrequency) {
        // The platform parameters are built only on API 29 and later. On older releases only the
        // four fields are stored.
        if (Build.VERSION.SDK_INT >= 29)
            new PrecomputedText.Params.Builder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(direction).build();
        this.paint = paint;
        this.direction = direction;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Copies the four values out of a platform Params object, the reverse of the first
     * constructor.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.direction = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object o) {
        boolean pass;
        if (o == this)
            return true;
        if (!(o instanceof TextLayoutParams))
            return false;
        TextLayoutParams target = (TextLayoutParams) o;
        // Below API 23, break strategy and hyphenation frequency are skipped and pass starts true.
        // From API 23 on, both must match.
        pass = !(Build.VERSION.SDK_INT >= 23) || (this.breakStrategy == target.breakStrategy
                && this.hyphenationFrequency == target.hyphenationFrequency);
        // The three-way comparisons on scale and skew give 0 only when the floats are ==. So, as
        // with the other float checks, NaN never matches and 0.0f matches -0.0f.
        if (!((pass && paint.getTextSize() == target.paint.getTextSize())
                && (((paint.getTextScaleX() > target.paint.getTextScaleX() ? 1 : (paint.getTextScaleX() == target.paint.getTextScaleX() ? 0 : -1)) == 0))
                && (((paint.getTextSkewX() > target.paint.getTextSkewX() ? 1 : (paint.getTextSkewX() == target.paint.getTextSkewX() ? 0 : -1)) == 0))
                && (paint.getLetterSpacing() == target.paint.getLetterSpacing())
                && TextUtils.equals(paint.getFontFeatureSettings(), target.paint.getFontFeatureSettings())
                && paint.getFlags() == target.paint.getFlags()
                && paint.isElegantTextHeight() == target.paint.isElegantTextHeight()))
            pass = false;
        else {
            // From API 24 the locale lists are compared through y_2.C. Before that the single
            // locales are compared with equals. Either mismatch clears pass.
            if (Build.VERSION.SDK_INT >= 24) {
                if (!y_2.C(target.paint.getTextLocales(), paint.getTextLocales()))
                    pass = false;
            } else if (!paint.getTextLocale().equals(target.paint.getTextLocale()))
                pass = false;
            // Typefaces match when both are null or equals holds. This check decides pass only if
            // everything before it passed.
            if (!pass || !(paint.getTypeface() == null ? target.paint.getTypeface() == null
                    : paint.getTypeface().equals(target.paint.getTypeface())))
                pass = false;
            else
                pass = true;
        }
        if (!pass)
            return false;
        // Direction is compared by reference, so two distinct heuristic objects never match even
        // if they behave alike.
        return direction == target.direction;
    }

    @Override
    public final int hashCode() {
        // The locale part switches between getTextLocales and getTextLocale at API 24, as equals
        // does. Font feature settings are compared in equals but are not hashed.
        if (Build.VERSION.SDK_INT >= 24)
            return Objects.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(), paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocales(), paint.getTypeface(), paint.isElegantTextHeight(), direction, breakStrategy, hyphenationFrequency);
        else
            return Objects.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(), paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocale(), paint.getTypeface(), paint.isElegantTextHeight(), direction, breakStrategy, hyphenationFrequency);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("{");
        builder.append("textSize=" + paint.getTextSize());
        builder.append(", textScaleX=" + paint.getTextScaleX());
        builder.append(", textSkewX=" + paint.getTextSkewX());
        builder.append(", letterSpacing=" + paint.getLetterSpacing());
        builder.append(", elegantTextHeight=" + paint.isElegantTextHeight());
        if (Build.VERSION.SDK_INT >= 24)
            builder.append(", textLocale=" + paint.getTextLocales());
        else
            builder.append(", textLocale=" + paint.getTextLocale());
        builder.append(", typeface=" + paint.getTypeface());
        // Variation settings appear only from API 26 and only in this string. equals and hashCode
        // ignore them.
        if (Build.VERSION.SDK_INT >= 26)
            builder.append(", variationSettings=" + paint.getFontVariationSettings());
        builder.append(", textDir=" + direction);
        builder.append(", breakStrategy=" + breakStrategy);
        builder.append(", hyphenationFrequency=" + hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }
}
