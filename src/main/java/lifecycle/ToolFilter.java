package lifecycle;

/**
 * A view model that follows its screen's lifecycle: the screen hands each step on, and the view
 * model acts on the steps it needs.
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
}
