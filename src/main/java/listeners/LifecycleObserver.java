package listeners;

import lifecycle.ToolFilter;

/**
 * A screen's view model that hears of its fragment's steps and of a permission the user granted;
 * it acts on the ones it needs. It is the screen-lifecycle delegate (ToolFilter) under the name
 * the permission fragments give it.
 */
public interface LifecycleObserver extends ToolFilter {
}
