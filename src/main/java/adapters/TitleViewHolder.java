/*
 * Holder for a row that shows only a title.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class TitleViewHolder extends n1_2 {
    public TextView title;

    public TitleViewHolder(View itemView) {
        super(itemView);
    }
}
