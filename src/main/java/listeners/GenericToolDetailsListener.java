package listeners;

import lifecycle.ToolFilter;

/**
 * A generic tool's details screen model: it follows the screen's lifecycle and is told when the
 * tool's data changed.
 */
public interface GenericToolDetailsListener extends ToolFilter {
    void onDataChanged();
}
