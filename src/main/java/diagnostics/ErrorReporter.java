package diagnostics;

/**
 * Stops with an error that tells what state was not as expected.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
