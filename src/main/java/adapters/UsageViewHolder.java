/*
 * Holds one usage row's date and cycle texts, its clickable root layout and its separator, all set
 * by UsageAdapter.k().
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class UsageViewHolder extends n1_2 {
    public TextView cyclesText;
    public TextView dateText;
    public View rootLayout;
    public View separator;

    public UsageViewHolder(View itemView) {
        super(itemView);
    }
}
