/*
 * Handles clicks on the search bar's controls, with the behavior chosen by action. Action 0 runs
 * the host map fragment's search action, 1 opens or closes its search form, 2 readies the location
 * field for typing, and any other value runs searchServiceCenters(true). The host map fragment is
 * reached through the fragment's navigator.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welsafen.softwaresolutions.link.R;

public final class SearchBarClickListener implements View.OnClickListener {

    public final int action;
    public final ServiceCentersSearchFragment fragment;

    public SearchBarClickListener(ServiceCentersSearchFragment f, int i) {
        action = i;
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        ServiceCentersSearchFragment fragment = this.fragment;
        switch (action) {
            case 0:
                fragment.navigator.fragment.onSearchAction();
                break;
            case 1: {
                ErrorStateHandler listener = fragment.navigator;
                if (listener != null) {
                    ServiceCenterMapFragment host = listener.fragment;
                    // The toggle is decided by searchPanel.expanded: an expanded panel is closed
                    // and a collapsed one is opened.
                    if (host.searchPanel.expanded) {
                        host.closeSearchForm();
                    } else {
                        host.openSearchForm();
                    }
                }
                break;
            }
            case 2:
                fragment.locationIcon.setImageResource(R.drawable.ic_current_location);
                fragment.locationInput.setText("");
                // Focus is requested first because the input method shows the keyboard only for
                // the focused view.
                fragment.locationInput.requestFocus();
                ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(fragment.locationInput, InputMethodManager.SHOW_IMPLICIT);
                break;
            default:
                fragment.searchServiceCenters(true);
                break;
        }
    }
}
