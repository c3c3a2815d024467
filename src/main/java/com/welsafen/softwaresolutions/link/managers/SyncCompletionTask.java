package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.functions.Action;

/**
 * Runs when a sync completes. Kind 0 is the recurring sync, and any other kind is the initial
 * sign-in sync.
 */
public final class SyncCompletionTask implements Action
{

    public final int kind;
    public final ToolListSyncManager manager;
    public final long startTime;

    public SyncCompletionTask(ToolListSyncManager manager, long startTime, int i)
    {
        this.kind = i;
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            default:
            {
                AccountManager am = manager.repository;
                long now = System.currentTimeMillis();
                // commit() writes synchronously, so the stored values are persisted before the
                // sync time is logged.
                am.appPreferences.preferences.edit().putLong("lastSyncTimestamp", now).commit();
                androidx.lifecycle.f1_2.D(am.appPreferences.preferences, "forceInitialSyncScreenOnVersion3.1.2", true);
                am.appPreferences.preferences.edit().putBoolean("atLeaseOneSuccessfulLoginPerformed", true).commit();
                long s = System.currentTimeMillis();
                String action = "SignIn";
                String tag = "InitialSync";
                // abs keeps the lapse non-negative if the clock moved backwards. Example: start
                // 1000 and end 4500 give 3500 ms. startTime must come from currentTimeMillis.
                long lapse = Math.abs(startTime - s);
                manager.logSyncTime(tag, lapse, action);
                break;
            }
            case 0:
            {
                AccountManager am = manager.repository;
                // The recurring sync only refreshes the timestamp and leaves the sign-in flags
                // untouched.
                long now = System.currentTimeMillis();
                /**
                 * Set the sync time stamp of the last successful sync.
                 */
                am.appPreferences.preferences.edit().putLong("lastSyncTimestamp", now).commit();
                // This pass served the full syncs asked for while it ran: their request is taken off
                // before the repeat checks for one (as a tool's pass takes its tool off).
                manager.enabled = false;
                long s = System.currentTimeMillis();
                String action = "Sync-Complete";
                String tag = "RecurringSync";
                long lapse = Math.abs(startTime - s);
                manager.logSyncTime(tag, lapse, action);
                break;
            }
        }
    }
}
