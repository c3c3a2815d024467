package app.toolbox.list;

import android.view.View;

/**
 * A registered tool that the app can't connect to.
 */
public final class NonConnectableToolViewHolder extends ToolboxRowViewHolder {
    public NonConnectableToolViewHolder(View view) {
        super(view);
    }
}
