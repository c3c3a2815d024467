package backend;

/** The backend stand-in's routes of one area (see Backend). */
final class AccountRoutes {
    static void register(Backend backend) {
    }
}
