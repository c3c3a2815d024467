package app.toolbox.list;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;

import java.util.List;
import java.util.Map;

/**
 * The toolbox list's data: the fragment hands in the items, their position map, the image loader
 * and the action handler that the rows' clicks reach.
 */
public abstract class ToolboxBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FragmentActivity activity;
    public List items;
    public Map itemMap;
    public FragmentActionHandler actionHandler;
    public Picasso picasso;
    // The firmware version the app supports, compared with "3.1.6" for the unsupported-firmware alert.
    public String key;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Called off the UI thread with new items, so the list is told on the UI thread.
     */
    public void refreshItems() {
        activity.runOnUiThread(this::notifyDataSetChanged);
    }
}
