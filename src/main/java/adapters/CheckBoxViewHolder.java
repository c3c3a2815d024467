package adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor sets no field, so the views stay null until they are assigned.
 */
public final class CheckBoxViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView descriptionText;
    public CheckBox checkBox;
    public View rootView;

    public CheckBoxViewHolder(View view) {
        super(view);
    }
}
