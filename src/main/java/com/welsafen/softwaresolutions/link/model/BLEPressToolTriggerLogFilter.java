package com.welsafen.softwaresolutions.link.model;

/**
 * Query options for loading trigger logs. It can only be created through Builder.
 */
public class BLEPressToolTriggerLogFilter {

    /**
     * Null until a limit is set. Tool id defaults to 0 and ascending ordering to false.
     */
    private Long mLimit;
    private String mOrderBy;
    private boolean mAscendingOrdering;
    private int mToolId;

    public enum BLEPressToolTriggerLogSyncType {
        COMPLETED,
        PARTIAL,
        ALL
    }

    /**
     * Null if setSyncType was never called.
     */
    private String mSyncType;

    private BLEPressToolTriggerLogFilter() {
        //Only built through the Builder
    }

    public Long getLimit() {
        return mLimit;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

    public String getSyncType() {
        return mSyncType;
    }

    public int getToolId() {
        return mToolId;
    }

    public boolean isAscendingOrdering() {
        return mAscendingOrdering;
    }

    public static class Builder {

        /**
         * The builder holds a single instance and build returns it without copying. Later setter
         * calls change a filter that was already built.
         */
        private BLEPressToolTriggerLogFilter mTriggerLogFilter = new BLEPressToolTriggerLogFilter();

        public Builder() {
        }

        /**
         * Produce the BLEPressToolTriggerLogFilter with the given options so far
         */
        public BLEPressToolTriggerLogFilter build() {
            return mTriggerLogFilter;
        }

        /**
         * Limit the number of returned trigger logs
         */
        public Builder setLimitToNumberOfResults(long limitNumber) {
            this.mTriggerLogFilter.mLimit = limitNumber;
            return this;
        }

        /**
         * Add ordering option for TriggerLogs
         */
        public Builder setOrderAscending(boolean isAscending) {
            this.mTriggerLogFilter.mAscendingOrdering = isAscending;
            return this;
        }

        /**
         * Add column to order TriggerLogs by
         */
        public Builder setOrderBy(String columnName) {
            this.mTriggerLogFilter.mOrderBy = columnName;
            return this;
        }

        /**
         * Add to filter operation to select only isSyncedComplete values
         *
         * @param syncType this can be either COMPLETED,PARTIAL, or ALL(no filter)
         */
        public Builder setSyncType(BLEPressToolTriggerLogSyncType syncType) {
            // Stored as the enum name. A null syncType is stored as the string "null", not as
            // null.
            this.mTriggerLogFilter.mSyncType = String.valueOf(syncType);
            return this;
        }

        public Builder setToolId(int toolId) {
            this.mTriggerLogFilter.mToolId = toolId;
            return this;
        }
    }


}
