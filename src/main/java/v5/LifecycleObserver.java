package v5;

/**
 * A screen's view model that follows the fragment's lifecycle: the fragment hands each step on,
 * and the view model acts on the steps it needs.
 */
public interface LifecycleObserver {
    default void onCreated() {
    }

    default void onResumed() {
    }

    default void onPaused() {
    }

    default void onDetached() {
    }

    default void onStopped() {
    }
}
