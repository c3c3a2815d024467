package events;

/**
 * Whether a sync has finished.
 */
public interface SyncStatus {
    boolean isFinished();
}
