/*
 * Limits an edit field to a non-negative decimal by building the text as it would read after the
 * edit and matching it against a pattern. The pattern allows up to eight integer digits with no
 * leading zero and up to two decimal places.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.text.InputFilter;
import android.text.Spanned;

public final class DecimalInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned dest,
                               int dstart,
                               int dend) {
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend,
                source.subSequence(start, end).toString());
        // For example, "12345678.99", ".5" and the empty text pass, while "0.5" fails because of
        // the leading zero, and "1.234" fails on the third decimal.
        if (!builder.toString().matches(
                "(([1-9]{1})([0-9]{0,7})?)?(\\.[0-9]{0,2})?"
        )) {
            // A rejected deletion has an empty source, so the removed characters are returned to
            // put them back; a rejected insertion returns "" to drop the typed text.
            if (source.length() == 0) {
                return dest.subSequence(dstart, dend);
            }
            return "";
        }

        // Returning null accepts the edit unchanged.
        return null;
    }
}
