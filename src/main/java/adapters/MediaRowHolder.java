/*
 * Holds a row's title and subtitle, thumbnail and badge images, footer and divider; the
 * constructor assigns none, so every field starts null.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class MediaRowHolder extends n1_2 {
   public TextView title;
   public ImageView thumbnail;
   public TextView subtitle;
   public ImageView badgeIcon;
   public LinearLayout footer;
   public View divider;

   public MediaRowHolder(View view) {
      super(view);
   }
}
