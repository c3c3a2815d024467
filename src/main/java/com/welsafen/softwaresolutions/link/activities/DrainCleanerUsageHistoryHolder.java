/*
 * Holds one final reference to a DrainCleanerUsageHistoryActivity and does nothing else.
 */
package com.welsafen.softwaresolutions.link.activities;

public final class DrainCleanerUsageHistoryHolder {

    public final DrainCleanerUsageHistoryActivity activity;

    public DrainCleanerUsageHistoryHolder(DrainCleanerUsageHistoryActivity activity) {
        this.activity = activity;
    }

}
