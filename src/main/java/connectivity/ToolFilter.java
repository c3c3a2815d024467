package connectivity;

/**
 * Told how a connection to a tool goes.
 */
public interface ToolFilter {
    void onConnected();

    void onDisconnected();

    void onConnectionFailed();

    void onConnectionTimeout();
}
