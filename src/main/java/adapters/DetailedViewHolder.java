package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor sets no field, so every view here, including container, actionRow and divider,
 * stays null until it is assigned.
 */
public final class DetailedViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public TextView status;
    public RelativeLayout container;
    public LinearLayout actionRow;
    public View divider;

    public DetailedViewHolder(View view) {
        super(view);
    }
}
