package app.toolbox.list;

import android.view.View;

import app.ble.ProductRegistrationLauncher;

import com.welsafen.softwaresolutions.link.viewmodels.RegistrationHolder;

/**
 * A tap on a registered tool's row opens its details screen. The kind tells the row type apart:
 * 0 SeeScan, 1 pressing, 2 generic, 3 not connectable; each opens the screen its tool needs.
 */
public final class ToolboxItemClickListener implements View.OnClickListener {
    public final ToolboxBaseAdapter adapter;
    public final int position;
    public final int kind;

    public ToolboxItemClickListener(ToolboxBaseAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        RegistrationHolder holder = (RegistrationHolder) adapter.items.get(position);
        ProductRegistrationLauncher.launchDetailsActivity(adapter.activity, holder.registration, false);
    }
}
