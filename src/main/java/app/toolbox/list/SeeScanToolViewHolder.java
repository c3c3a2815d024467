package app.toolbox.list;

import android.view.View;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.customViews.SeeScanStatusView;

/**
 * A SeeScan tool. ToolboxListAdapter.onCreateViewHolder looks up the fields beyond the row's own.
 */
public final class SeeScanToolViewHolder extends ToolboxRowViewHolder {
    public SeeScanStatusView seeScanStatusView;
    public View alertContainer;
    public TextView alertValueText;

    public SeeScanToolViewHolder(View view) {
        super(view);
    }
}
