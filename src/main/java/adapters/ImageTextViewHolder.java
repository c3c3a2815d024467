package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

/**
 * The constructor sets no field, so label, icon and container stay null until they are assigned.
 */
public final class ImageTextViewHolder extends n1_2 {
    public TextView label;
    public ImageView icon;
    public View container;

    public ImageTextViewHolder(View itemView) {
        super(itemView);
    }
}
