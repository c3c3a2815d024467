/*
 * Holder for a row that shows a single text label.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class LabelViewHolder extends n1_2 {
    public TextView label;

    public LabelViewHolder(View itemView) {
        super(itemView);
    }
}
