package state;

/**
 * The app-wide settings the component hands to the screens and managers: the repositories they
 * are read from and the sync service that keeps them up to date.
 */
public final class AppSettings {
    public final Object repositories;
    public final Object syncService;

    public AppSettings(Object repositories, Object syncService) {
        this.repositories = repositories;
        this.syncService = syncService;
    }
}
