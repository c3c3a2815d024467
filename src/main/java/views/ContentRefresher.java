package views;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Binds a screen's view fields once its content view is in place; the notifier
 * (okhttp3.internal.connection.n_2) calls it.
 */
public interface ContentRefresher extends OnViewChangedListener {
    void bindViews(ViewFinder finder);

    @Override
    default void onViewChanged(HasViews views) {
        bindViews((ViewFinder) views);
    }
}
