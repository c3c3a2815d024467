package runtime;

/**
 * The transport runtime whose logger name ExecutorClient writes its records under.
 */
public final class TransportLog {
    private TransportLog() {
    }
}
