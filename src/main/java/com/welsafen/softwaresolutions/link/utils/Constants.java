package com.welsafen.softwaresolutions.link.utils;

public final class Constants {
    /** Date and time as the app writes them in full, for example "Mar 05 2024 3:07 PM". */
    public static final String DATE_FORMAT_FULL = "MMM dd yyyy h:mm a";

    private Constants() {
    }
}
