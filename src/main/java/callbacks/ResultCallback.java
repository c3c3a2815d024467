package callbacks;

/**
 * Told that a request failed, with the message to show.
 */
public interface ResultCallback {
    void onFailure(String message);
}
