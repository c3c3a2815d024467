/*
 * Holds a row's name, address, state, phone and distance texts, plus a container and separator;
 * the constructor assigns none, so all start null.
 */
package adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class InfoRowHolder extends RecyclerView.ViewHolder {
   public TextView nameText;
   public TextView addressText;
   public TextView stateText;
   public TextView phoneText;
   public TextView distanceText;
   public LinearLayout infoContainer;
   public View separator;

   public InfoRowHolder(View view) {
      super(view);
   }
}
