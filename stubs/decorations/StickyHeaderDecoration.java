package decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import stickyheaders.StickyHeaderAdapter;

/**
 * Stand-in for the sticky-headers library, which no registry serves: draws each group's header
 * above its first item, and keeps the current group's header pinned to the top of the list until
 * the next group's header pushes it away. Inline headers are drawn over the items instead of
 * taking room of their own.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private static final long NO_HEADER = -1L;

    private final StickyHeaderAdapter adapter;
    private final boolean renderInline;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter, boolean renderInline, Context context) {
        this.adapter = adapter;
        this.renderInline = renderInline;
    }

    /** Forgets the built headers, so they are built again from the adapter's current items. */
    public void invalidateHeaders() {
        headers.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && startsGroup(position) && !renderInline) {
            top = header(parent, position).itemView.getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) == NO_HEADER) {
                continue;
            }
            if (layoutPos == 0 || startsGroup(position)) {
                View header = header(parent, position).itemView;
                canvas.save();
                canvas.translate(child.getLeft(), headerTop(parent, child, header, position, layoutPos));
                header.draw(canvas);
                canvas.restore();
            }
        }
    }

    private boolean startsGroup(int position) {
        long id = adapter.getHeaderId(position);
        return id != NO_HEADER && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.createHeaderViewHolder(parent);
            adapter.bindHeaderViewHolder(holder, position);
            View view = holder.itemView;
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(),
                    view.getLayoutParams() == null ? ViewGroup.LayoutParams.MATCH_PARENT : view.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(height, parent.getPaddingTop() + parent.getPaddingBottom(),
                    view.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : view.getLayoutParams().height);
            view.measure(childWidth, childHeight);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder;
    }

    // The header sits above its group's first item, but never above the list's top while its group
    // shows; the next group's header pushes it up.
    private int headerTop(RecyclerView parent, View child, View header, int position, int layoutPos) {
        int height = header.getHeight();
        int top = (int) child.getY() - (renderInline ? 0 : height);
        if (layoutPos == 0) {
            long id = adapter.getHeaderId(position);
            for (int i = 1; i < parent.getChildCount(); i++) {
                int next = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (next != RecyclerView.NO_POSITION && adapter.getHeaderId(next) != id) {
                    int nextTop = (int) parent.getChildAt(i).getY() - (renderInline ? 0 : header(parent, next).itemView.getHeight());
                    return Math.min(Math.max(0, top), nextTop - height);
                }
            }
            top = Math.max(0, top);
        }
        return top;
    }
}
