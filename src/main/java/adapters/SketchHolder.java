/*
 * Holds the thumbnail, title and date views that RecentItemAdapter assigns in k and fills in j for
 * mode 1 rows.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class SketchHolder extends n1_2 {
    public ImageView thumbnail;
    public TextView titleText;
    public TextView dateText;

    public SketchHolder(View sketchHolderPK) {
        super(sketchHolderPK);
    }
}
