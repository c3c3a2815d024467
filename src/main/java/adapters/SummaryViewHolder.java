/*
 * Holder for a row with a title, a subtitle, a separator view and a root layout.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class SummaryViewHolder extends n1_2 {
    public TextView subtitle;
    public View rootLayout;
    public View separator;
    public TextView title;

    public SummaryViewHolder(View itemView) {
        super(itemView);
    }
}
