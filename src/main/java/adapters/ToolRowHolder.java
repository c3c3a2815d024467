package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only the root view is bound here; every field stays null until assigned after construction.
 */
public final class ToolRowHolder extends RecyclerView.ViewHolder {
   public TextView title;
   public TextView subtitle;
   public ImageView icon;
   public TextView detail;
   public View badge;
   public View actionArea;
   public View divider;

   public ToolRowHolder(View view) {
      super(view);
   }
}
