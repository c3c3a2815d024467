package app.toolbox.list;

/**
 * Handed to a nested list's ItemsAdapter, so that a tap on a nearby tool reaches the toolbox
 * list's action handler.
 */
public final class ToolboxItemActionCallback {
    public final ToolboxListAdapter extra;

    public ToolboxItemActionCallback(ToolboxListAdapter extra) {
        this.extra = extra;
    }
}
