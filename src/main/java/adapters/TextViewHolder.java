/*
 * Holds one row's single label view, which stays null until something assigns it.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class TextViewHolder extends n1_2 {
    public TextView label;

    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
