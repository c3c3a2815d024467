package backend;

/** The backend stand-in's routes of one area (see Backend). */
final class ToolRoutes {
    static void register(Backend backend) {
    }
}
