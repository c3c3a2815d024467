/*
 * Maps four cloud sync broadcast actions to the matching CloudSyncListener callbacks: started,
 * normal sync finished, sync error and tool sync finished. The listener comes from the constructor
 * or from direct assignment. With no listener set, or for any other action, the broadcast is
 * ignored.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import listeners.CloudSyncListener;

public class CloudSyncBroadcastReceiver extends BroadcastReceiver {

    /** Read by the sync service before it sends CLOUD_SYNC_STARTED; carries no value of its own. */
    public static final int DEFAULT_VALUE = 0;

    public CloudSyncListener listener;

    public CloudSyncBroadcastReceiver() {}

    /**
     * Binds the callbacks at construction, so the receiver has a listener before its first
     * broadcast.
     */
    public CloudSyncBroadcastReceiver(CloudSyncListener syncListener) {
        listener = syncListener;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("CLOUD_SYNC_STARTED".equals(intent.getAction())) {
            if (listener != null)
                listener.onStart();
        } else if ("CLOUD_NORMAL_SYNC_FINISHED".equals(intent.getAction())) {
            if (listener != null)
                listener.onNormalSyncFinished();
        } else if ("CLOUD_SYNC_ERROR".equals(intent.getAction())) {
            if (listener != null)
                listener.onSyncError();
        }else if ("CLOUD_TOOL_SYNC_FINISHED".equals(intent.getAction())) {
            if (listener != null)
                listener.onToolSyncFinished();
        }
    }

}
