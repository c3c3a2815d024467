package app.toolbox.list;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A two-span GridLayoutManager in the given orientation; the layout manager does not use its
 * context.
 */
public final class ToolboxGridLayoutManager extends GridLayoutManager {
    public ToolboxGridLayoutManager(int orientation) {
        super(null, 2, orientation, false);
    }
}
