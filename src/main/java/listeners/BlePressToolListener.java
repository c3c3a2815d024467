package listeners;

/**
 * Hears of a press tool's Bluetooth state, as BLEPressToolBroadcastReceiver hands on the
 * broadcasts: connection, range, the service and maintenance flags, and a sync request.
 */
public interface BlePressToolListener {
    void onConnected(String macAddress);

    void onInRange(String macAddress);

    void onDisconnected(String macAddress);

    void onService(boolean required);

    void onMaintenance(boolean required);

    void triggerSync();
}
