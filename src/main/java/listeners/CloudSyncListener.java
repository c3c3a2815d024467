package listeners;

/**
 * Hears of the cloud sync's progress, as CloudSyncBroadcastReceiver hands on the sync service's
 * broadcasts.
 */
public interface CloudSyncListener {
    void onStart();

    void onNormalSyncFinished();

    void onSyncError();

    void onToolSyncFinished();
}
