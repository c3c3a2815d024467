package app.toolbox.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A nearby tool that is not registered yet. ItemsAdapter assigns every field after construction.
 */
public final class NearbyToolViewHolder extends RecyclerView.ViewHolder {
    public TextView toolNameText;
    public TextView serialNumberText;
    public ImageView toolImage;
    public View rootLayout;

    public NearbyToolViewHolder(View view) {
        super(view);
    }
}
