package listeners;

/**
 * Follows the app and its tool screens to scan for tools only while it should.
 */
public interface ToolLifecycleListener {
    void onStart();

    void onStop();

    void onForeground();

    void enableAutoScan();

    void disableAutoScan();
}
