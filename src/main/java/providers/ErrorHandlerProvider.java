package providers;

/**
 * Hands out the ToolStatusReporter that the remote sources log their HTTP errors through.
 */
public interface ErrorHandlerProvider {
    Object get();
}
