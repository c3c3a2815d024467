package adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor sets no field, so the views and divider stay null until they are assigned.
 */
public final class CheckBoxViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public CheckBox checkBox;
    public View divider;

    public CheckBoxViewHolder(View view) {
        super(view);
    }
}
