package app.toolbox.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.ItemsAdapter;

/**
 * Nearby tools ready to register, in a nested list. ToolboxListAdapter sets the list and, on the
 * first bind, its adapter.
 */
public final class NotRegisteredListViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public ItemsAdapter adapter;

    public NotRegisteredListViewHolder(View view) {
        super(view);
    }
}
