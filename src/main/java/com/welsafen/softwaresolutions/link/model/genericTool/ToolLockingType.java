package com.welsafen.softwaresolutions.link.model.genericTool;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Specifies device-supported tool locking types.
 */
public enum ToolLockingType {
    /**
     * Tool will lock instantly.
     */
    INSTANT(0),

    /**
     * Tool will begin a countdown and then lock.
     */
    COUNTDOWN(1);

    /**
     * Entries are cached once, in declaration order, and handed out by getEntries.
     */
    private static final EnumEntries<ToolLockingType> ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Numeric code of the locking type: INSTANT is 0 and COUNTDOWN is 1, matching declaration
     * order.
     */
    private final int value;
    ToolLockingType(int value) {
        this.value = value;
    }

    /**
     * Returns the {@link #value} of the enum entry.
     * @return {@code int} the value of the locking type
     */
    public final int getValue() {
        return value;
    }

    public static EnumEntries<ToolLockingType> getEntries() {
        return ENTRIES;
    }
}
