/*
 * The constructor only runs its superclass's row lookups, so these ten fields stay null until they
 * are assigned from outside. Code that reads them must run after that.
 */
package app.toolbox.list;

import android.view.View;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.customViews.BatteryStatusView;

/**
 * A pressing tool. ToolboxListAdapter.onCreateViewHolder looks up the fields beyond the row's own.
 */
public final class PressingToolViewHolder extends ToolboxRowViewHolder {
    public TextView alertMessageText;
    public TextView cyclesTillServiceText;
    public TextView cyclesText;
    public TextView lastSeenText;
    public View alertContainer;
    public TextView alertValueText;
    public BatteryStatusView batteryStatusView;
    public View cyclesTillServiceContainer;
    /**
     * Motor runtime has its own container and text, like the cycles-till-service pair.
     */
    public View motorRuntimeContainer;
    public TextView motorRuntimeText;

    public PressingToolViewHolder(View view) {
        super(view);
    }
}
