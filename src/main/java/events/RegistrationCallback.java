package events;

/**
 * Shows the message of a registration that failed.
 */
public interface RegistrationCallback {
    void showErrorMessage(String message);
}
