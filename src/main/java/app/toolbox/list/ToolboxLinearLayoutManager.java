package app.toolbox.list;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager in the given orientation; LinearLayoutManager does not use its context.
 */
public final class ToolboxLinearLayoutManager extends LinearLayoutManager {
    public ToolboxLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }
}
