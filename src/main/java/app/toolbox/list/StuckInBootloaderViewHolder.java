package app.toolbox.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.ItemsAdapter;

/**
 * Nearby tools stuck in their bootloader, in a nested list. ToolboxListAdapter sets the list and, on the
 * first bind, its adapter.
 */
public final class StuckInBootloaderViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public ItemsAdapter adapter;

    public StuckInBootloaderViewHolder(View view) {
        super(view);
    }
}
