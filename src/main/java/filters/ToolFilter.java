package filters;

/**
 * Told that the unit of measure changed (UnitOfMeasureChangedBroadcastReceiver): the screen or
 * view model shows its values again in the new units.
 */
public interface ToolFilter {
    void refresh();
}
