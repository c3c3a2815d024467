package listeners;

import lifecycle.ToolFilter;

/**
 * A screen's view model that hears of its fragment's steps and of a permission the user granted;
 * it acts on the ones it needs. It is a screen-lifecycle delegate (ToolFilter), so one view model
 * serves a fragment and an activity alike.
 */
public interface LifecycleObserver extends ToolFilter {
    default void onFragmentResumed() {
    }

    default void onFragmentPaused() {
    }

    default void onFragmentDestroyed() {
    }
}
