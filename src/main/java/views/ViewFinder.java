package views;

import android.view.View;

import org.androidannotations.api.view.HasViews;

/**
 * A screen whose views can be looked up by id once its content is in place. An activity gives
 * findViewById itself; a fragment gives either findViewById or findView over its root view, and
 * the other lookup goes through the one it gives.
 */
public interface ViewFinder extends HasViews {
    default View findView(int id) {
        return findViewById(id);
    }

    @SuppressWarnings("unchecked")
    default <T extends View> T findViewById(int id) {
        return (T) findView(id);
    }

    @Override
    default <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
