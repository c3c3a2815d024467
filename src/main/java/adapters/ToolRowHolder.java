/*
 * Holds a tool row's name, description and install-status texts, thumbnail, installed icon, root
 * view and separator; the constructor assigns none of them.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ToolRowHolder extends RecyclerView.ViewHolder {
   public TextView nameText;
   public TextView descriptionText;
   public ImageView thumbnailImage;
   public TextView installStatusText;
   public View installedIcon;
   public View rootView;
   public View separator;

   public ToolRowHolder(View view) {
      super(view);
   }
}
