/*
 * Holds mutable read-range bookkeeping for trigger logs and logger reads. Four integer bounds
 * start at -1 until set, an atomic counter tracks the current read logger id, and a nullable index
 * records the latest partial tool data position. Callers read and write every value through
 * accessors, and nothing here checks that the bounds are ordered.
 */
package com.welsafen.softwaresolutions.link.model;

import java.util.concurrent.atomic.AtomicInteger;

public final class Rp251TriggerLogBounds {
    public static final int $stable = 8;

    /**
     * Has no setter, because the getter hands out this same AtomicInteger. Callers advance it in
     * place, and every holder of this object sees the change.
     */
    private final AtomicInteger currentReadLoggerId = new AtomicInteger(0);
    private int startReadLoggerId = -1;
    private int endReadLoggerId = -1;
    private int newestTriggerLogId = -1;
    private int oldestTriggerLogId = -1;
    private Integer mostRecentPartialToolDataIndex;

    public final int getEndReadLoggerId() {
        return this.endReadLoggerId;
    }

    public final void setEndReadLoggerId(int endReadLoggerId) {
        this.endReadLoggerId = endReadLoggerId;
    }

    public final Integer getMostRecentPartialToolDataIndex() {
        return this.mostRecentPartialToolDataIndex;
    }

    public final void setMostRecentPartialToolDataIndex(Integer mostRecentPartialToolDataIndex) {
        this.mostRecentPartialToolDataIndex = mostRecentPartialToolDataIndex;
    }

    public final AtomicInteger getCurrentReadLoggerId() {
        return this.currentReadLoggerId;
    }

    public final int getNewestTriggerLogId() {
        return this.newestTriggerLogId;
    }

    public final void setNewestTriggerLogId(int newestTriggerLogId) {
        this.newestTriggerLogId = newestTriggerLogId;
    }

    public final int getOldestTriggerLogId() {
        return this.oldestTriggerLogId;
    }

    public final void setOldestTriggerLogId(int oldestTriggerLogId) {
        this.oldestTriggerLogId = oldestTriggerLogId;
    }

    public final int getStartReadLoggerId() {
        return this.startReadLoggerId;
    }

    public final void setStartReadLoggerId(int startReadLoggerId) {
        this.startReadLoggerId = startReadLoggerId;
    }
}
