/*
 * Static helpers that read single fields from an ICU Calendar and adapt an Iterator and a
 * FileNotFoundException to other library types.
 */
package com.welsafen.softwaresolutions.link.composables.utils;

import android.icu.util.Calendar;

import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class CalendarUtils {
    /**
     * Passes a raw Calendar field number rather than a named constant, as do the getters below;
     * changing one silently reads a different field.
     */
    public static final int getDayOfMonth(Calendar calendar) { return calendar.get(5); }
    public static final int getDayOfYear(Calendar calendar) { return calendar.get(6); }
    public static final int getHourOfDay(Calendar calendar) { return calendar.get(11); }
    public static final int getMillisecondsInDay(Calendar calendar) { return calendar.get(21); }
    public static final int getMinute(Calendar calendar) { return calendar.get(12); }
    public static final int getMonth(Calendar calendar) { return calendar.get(2); }
    public static final int getYear(Calendar calendar) { return calendar.get(1); }

    /**
     * Unknown size and no characteristics, so streams built on it assume neither an order nor a
     * count.
     */
    public static final Spliterator toSpliterator(Iterator $this$asSpliterator) {
        return Spliterators.spliteratorUnknownSize($this$asSpliterator, 0);
    }

    /**
     * Returns the wrapper without throwing it; the caller must throw it.
     */
    public static final UncheckedIOException wrapAsUnchecked(FileNotFoundException $this$asUnchecked) {
        return new UncheckedIOException($this$asUnchecked);
    }
}
