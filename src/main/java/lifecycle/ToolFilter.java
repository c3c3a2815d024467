package lifecycle;

/**
 * A view model that follows its screen's lifecycle: the screen hands each step on, and the view
 * model acts on the steps it needs, and on a permission the user granted on the screen.
 */
public interface ToolFilter {
    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onPermissionGranted() {
    }
}
