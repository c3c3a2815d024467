package listeners;

/**
 * A screen's view model that hears of its fragment's steps and of a permission the user granted;
 * it acts on the ones it needs.
 */
public interface LifecycleObserver {
    default void onFragmentResumed() {
    }

    default void onFragmentPaused() {
    }

    default void onFragmentDestroyed() {
    }

    default void onPermissionGranted() {
    }
}
