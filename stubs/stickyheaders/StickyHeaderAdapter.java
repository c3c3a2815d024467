package stickyheaders;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the sticky-headers library, which no registry serves: an adapter whose items are
 * grouped under headers. Items with the same header id share one header.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T createHeaderViewHolder(RecyclerView parent);

    void bindHeaderViewHolder(T holder, int position);
}
