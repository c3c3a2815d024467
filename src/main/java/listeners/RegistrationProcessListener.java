package listeners;

/**
 * Hears how the registration of a scanned tool goes on: it succeeded, or the user asked to retry,
 * cancel, skip or dismiss it.
 */
public interface RegistrationProcessListener {
    void onRegistrationSuccess();

    void onRetry();

    void onCancel();

    void onSkip();

    void onDismissRequested();
}
