package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor sets no field, so title, icon and divider stay null until they are assigned.
 */
public final class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;
    public View divider;

    public ImageTextViewHolder(View itemView) {
        super(itemView);
    }
}
