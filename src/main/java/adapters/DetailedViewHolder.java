/*
 * Holds a list row's title, subtitle, icon, status, container, action row and divider views; the
 * constructor only hands the row view to n1_2, so each field starts null.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class DetailedViewHolder extends n1_2 {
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
