/*
 * Reads the divider height once, when the decoration is built, and gives every item half of it on
 * each side. Two adjacent items therefore sit one full spacing apart.
 */
package app.toolbox.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;

/**
 * Spaces the tools of a nested toolbox list apart.
 */
public final class ToolboxListItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ToolboxListItemDecoration(Context context) {
        spacing = (int) context.getResources().getDimension(R.dimen.height_divider_item_list_toolbox);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The halving is integer division: a 15-pixel dimension gives 7 per side and 14 between
        // neighbours.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
