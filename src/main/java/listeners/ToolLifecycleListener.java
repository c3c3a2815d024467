package listeners;

import lifecycle.ToolFilter;

/**
 * Follows the app and its tool screens to scan for tools only while it should; a screen hands it
 * its lifecycle steps as to any ToolFilter.
 */
public interface ToolLifecycleListener extends ToolFilter {
    void onStart();

    void onStop();

    void onForeground();

    void enableAutoScan();

    void disableAutoScan();
}
