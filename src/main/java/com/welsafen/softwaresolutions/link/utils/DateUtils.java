package com.welsafen.softwaresolutions.link.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /**
     * The instant (milliseconds since the epoch) in the given pattern and the default locale, or
     * the fallback text when there is no instant.
     */
    public static String stringDateFromDate(Long timeMillis, String pattern, String fallback) {
        if (timeMillis == null) {
            return fallback;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
