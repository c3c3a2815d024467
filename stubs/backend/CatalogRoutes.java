package backend;

/** The backend stand-in's routes of one area (see Backend). */
final class CatalogRoutes {
    static void register(Backend backend) {
    }
}
