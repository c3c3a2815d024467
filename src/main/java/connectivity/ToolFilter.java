package connectivity;

/**
 * Told how a connection to a tool goes; a tool screen's view model, it follows the screen's
 * lifecycle as well.
 */
public interface ToolFilter extends lifecycle.ToolFilter {
    void onConnected();

    void onDisconnected();

    void onConnectionFailed();

    void onConnectionTimeout();
}
