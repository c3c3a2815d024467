package adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of an info row; all fields are null until set after construction.
 */
public final class InfoRowHolder extends RecyclerView.ViewHolder {
   public TextView type;
   public TextView name;
   public TextView status;
   public TextView date;
   public TextView version;
   public LinearLayout container;
   public View separator;

   public InfoRowHolder(View view) {
      super(view);
   }
}
