/*
 * Holds a row's icon, title and subtitle views; all three stay null until something assigns them.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class IconTextViewHolder extends n1_2 {
    public ImageView icon;
    public TextView subtitle;
    public TextView title;

    public IconTextViewHolder(View view) {
        super(view);
    }
}
