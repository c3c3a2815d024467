package callbacks;

/**
 * Told how registering or saving a tool ended: with success, or with an error to show. A view model
 * may say completion for success and showError for an error; they are the same.
 */
public interface RegistrationCallback {
    void onSuccess();

    void onError(String message);

    default void onComplete() {
        onSuccess();
    }

    default void showError(String message) {
        onError(message);
    }
}
