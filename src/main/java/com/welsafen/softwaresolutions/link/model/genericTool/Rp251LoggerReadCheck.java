package com.welsafen.softwaresolutions.link.model.genericTool;

import com.welsafen.softwaresolutions.link.model.Rp251TriggerLogBounds;

/**
 * The stop check of ReadRp251UsageDataBleOperation's logger entry read (DataCheckBooleanSupplier
 * kind 0). Not under the name of the read's lambda, ReadRp251UsageDataBleOperation$readLoggerEntries$2:
 * the Kotlin compiler gives that name to a lambda of readLoggerEntries, and a class of the same name
 * here replaced it.
 */
public final class Rp251LoggerReadCheck {
    private Rp251LoggerReadCheck() {
    }

    /** The read ends once the entry read last is at or below the end id. */
    public static boolean isReadComplete(Rp251TriggerLogBounds bounds) {
        return bounds.getCurrentReadLoggerId().get() <= bounds.getEndReadLoggerId();
    }
}
