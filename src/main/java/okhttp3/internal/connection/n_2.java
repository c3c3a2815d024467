package okhttp3.internal.connection;

import java.util.LinkedHashSet;
import java.util.Set;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * The view-change notifier of the generated {@code _} screens. A screen points {@link #b} at its
 * own notifier while its base class is created, registers itself there with {@link #c}, and calls
 * {@link #b(HasViews)} on its notifier once its content view is set, which binds its views.
 */
public final class n_2 {
    /** The notifier that {@link #c} registers with; null outside a screen's creation. */
    public static n_2 b;

    public final int kind;
    private final Set<OnViewChangedListener> listeners = new LinkedHashSet<>();

    public n_2(int kind) {
        this.kind = kind;
    }

    public static void c(OnViewChangedListener listener) {
        if (b != null) {
            b.listeners.add(listener);
        }
    }

    public void b(HasViews views) {
        for (OnViewChangedListener listener : listeners) {
            listener.onViewChanged(views);
        }
    }
}
