/*
 * On each touch of the location field, resets the location label with updateLocationLabel(false,
 * false). It also empties the field while it still shows one of the two localized placeholder
 * texts, so the user starts from a blank field.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class LocationFieldTouchListener implements View.OnTouchListener {

    public final ServiceCentersSearchFragment fragment;

    public LocationFieldTouchListener(ServiceCentersSearchFragment f) {
        fragment = f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ServiceCentersSearchFragment fragment = this.fragment;
        fragment.updateLocationLabel(false, false);
        String text = String.valueOf(fragment.locationInput.getText());
        // clear placeholder location texts so the user can type right away
        if (text.equals(LinkUtils.getLocalizedResources(fragment.requireContext())
                .getString(R.string.your_current_location))
                || text.equals(LinkUtils.getLocalizedResources(fragment.requireContext())
                .getString(R.string.map_area))) {
            fragment.locationInput.setText("");
        }
        // Returning false leaves the touch unconsumed, so the field still handles it normally,
        // placing the cursor and taking focus.
        return false;
    }
}
