package app.compat;

import android.graphics.Outline;
import android.graphics.Path;

/**
 * Sets an outline's path from API 30 on, where any path can be given.
 */
public final class OutlineCompatApi30 {
    private OutlineCompatApi30() {
    }

    public static void setPath(Outline outline, Path path) {
        outline.setPath(path);
    }
}
