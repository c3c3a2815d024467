package com.welsafen.softwaresolutions.link.utils;

public final class Utils {
    private Utils() {
    }

    /** True when the text holds at least one character other than whitespace. */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
