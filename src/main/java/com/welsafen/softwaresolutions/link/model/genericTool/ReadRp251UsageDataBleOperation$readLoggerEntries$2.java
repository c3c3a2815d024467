package com.welsafen.softwaresolutions.link.model.genericTool;

import com.welsafen.softwaresolutions.link.model.Rp251TriggerLogBounds;

/**
 * The stop check of ReadRp251UsageDataBleOperation's logger entry read (DataCheckBooleanSupplier
 * kind 0).
 */
public final class ReadRp251UsageDataBleOperation$readLoggerEntries$2 {
    private ReadRp251UsageDataBleOperation$readLoggerEntries$2() {
    }

    /** The read ends once the entry read last is at or below the end id. */
    public static boolean isReadComplete(Rp251TriggerLogBounds bounds) {
        return bounds.getCurrentReadLoggerId().get() <= bounds.getEndReadLoggerId();
    }
}
