/*
 * Fragment that, when created, reads its page position from its arguments and fills a
 * DisplayMetrics from its host activity's default display.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

public class ImagePageFragment extends androidx.fragment.app.Fragment  {



    public int position;
    public TextView titleText;
    public ImageView imageView;
    public DisplayMetrics mMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to -1 when the key is absent; the arguments bundle itself must have been set.
        position = getArguments().getInt("extraPosition",-1);
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }


}
