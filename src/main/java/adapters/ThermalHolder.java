/*
 * Holds the thumbnail, date and title views that RecentItemAdapter assigns in k and fills in j for
 * mode 2 rows.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class ThermalHolder extends n1_2 {
    public ImageView thumbnail;
    public TextView dateText;
    public TextView titleText;

    public ThermalHolder(View thermalHolder) {
        super(thermalHolder);
    }
}
