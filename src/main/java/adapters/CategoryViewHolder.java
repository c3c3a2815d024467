/*
 * Holds the title, radio button and clickable root view of one category row; CategoryAdapter.k()
 * sets all three right after construction.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.n1_2;

public final class CategoryViewHolder extends n1_2 {
    public AppCompatRadioButton radioButton;
    public View rootView;
    public TextView title;

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }
}
