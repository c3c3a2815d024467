package listeners;

/**
 * Told when the device goes online or offline.
 */
public interface ConnectivityListener {
    void onConnectivityChanged(boolean connected);
}
