package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Puts dividerHeight of space between the toolbox rows, none above the first one. The offset of
 * each position is kept in cache.
 */
public class ToolboxItemDecoration extends RecyclerView.ItemDecoration {
    public RecyclerView.Adapter adapter;
    public HashMap cache;
    public int dividerHeight;

    @Override
    @SuppressWarnings("unchecked")
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Integer top = (Integer) cache.get(position);
        if (top == null) {
            top = position == 0 ? 0 : dividerHeight;
            cache.put(position, top);
        }
        outRect.set(0, top, 0, 0);
    }
}
