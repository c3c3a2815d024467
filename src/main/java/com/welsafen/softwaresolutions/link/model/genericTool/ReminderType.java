package com.welsafen.softwaresolutions.link.model.genericTool;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Specifies device-supported reminder types.
 */
public enum ReminderType {
    /**
     * Denotes reminder to inspect cable.
     */
    CABLE_INSPECT(0),

    /**
     * Denotes reminder to grease autofeed.
     */
    GREASE_AUTOFEED(1),

    /**
     * Denotes reminder to grease guide tube and drum bearing.
     */
    GREASE_GUIDE_TUBE_AND_DRUM_BEARING(2),

    /**
     * Denotes reminder to inspect cable and coupling set up.
     */
    INSPECT_CABLE_AND_COUPLING_SET_UP(3);

    /**
     * Entries are cached once, in declaration order, and handed out by getEntries.
     */
    private static final EnumEntries<ReminderType> ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Numeric code of the reminder type. Codes run from 0 to 3 in declaration order, so ordinal
     * and value currently agree.
     */
    private final int value;
    ReminderType(int value) {
        this.value = value;
    }

    /**
     * Returns the {@link #value} of the enum entry.
     *
     * @return {@code int} represents the value of the reminder type
     */
    public final int getValue() { return value; }

    public static EnumEntries<ReminderType> getEntries() {
        return ENTRIES;
    }
}
