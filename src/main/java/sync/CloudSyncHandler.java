package sync;

/**
 * The cloud sync service's role: the service that runs the sync of tools and registrations with the
 * cloud account.
 */
public interface CloudSyncHandler {
}
