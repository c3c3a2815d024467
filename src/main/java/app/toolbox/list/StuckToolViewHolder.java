package app.toolbox.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A nearby tool stuck in its bootloader. ItemsAdapter assigns every field after construction.
 */
public final class StuckToolViewHolder extends RecyclerView.ViewHolder {
    public TextView toolNameText;
    public ImageView toolImage;
    public View rootLayout;

    public StuckToolViewHolder(View view) {
        super(view);
    }
}
