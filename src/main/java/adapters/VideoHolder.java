/*
 * Holds the views of one item_video row, looked up by VideoAdapter.k and then filled and given
 * listeners by VideoAdapter.j.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class VideoHolder extends n1_2 {
    public TextView viewCountText;
    public TextView durationText;
    public ImageView thumbnail;
    public ImageView shareButton;
    public View rootView;
    public View separator;
    public TextView titleText;
    /**
     * Receives the padding that VideoAdapter sets from each row's place in the list.
     */
    public LinearLayout contentContainer;

    public VideoHolder(View viewHolder) {
        super(viewHolder);
    }
}
