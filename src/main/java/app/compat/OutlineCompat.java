package app.compat;

import android.graphics.Outline;
import android.graphics.Path;

/**
 * Sets an outline's path before API 30, where only a convex path can be given.
 */
public final class OutlineCompat {
    private OutlineCompat() {
    }

    @SuppressWarnings("deprecation")
    public static void setPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
