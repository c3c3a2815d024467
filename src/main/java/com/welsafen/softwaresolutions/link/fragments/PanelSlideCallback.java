/*
 * Bottom-sheet callback for ServiceCenterMapFragment: in every mode, each slide sets the
 * fragment's bottom sheet alpha to the slide offset. Mode 0 ignores state changes, and any other
 * mode hides the service list fragment's keyboard when the sheet reaches state 4.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import bottomsheet.SheetCallback;

public final class PanelSlideCallback extends SheetCallback {
    public final int mode;
    public final ServiceCenterMapFragment fragment;

    public PanelSlideCallback(ServiceCenterMapFragment fragment, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void skipStateChange(int newState, View bottomSheet) {}

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        switch (mode) {
            default:
                fragment.bottomSheet.setAlpha(slideOffset);
                return;
            case 0:
                fragment.bottomSheet.setAlpha(slideOffset);
                return;
        }
    }

    @Override
    public final void onStateChanged(int newState, View bottomSheet) {
        switch (mode) {
            default:
                // State 4 is the collapsed sheet: hide the search keyboard
                if (newState == 4) {
                    ServiceCenterSearchFragment listFragment = fragment.serviceListFragment;
                    // The list fragment may be absent, in which case reaching state 4 does
                    // nothing.
                    if (listFragment != null)
                        listFragment.hideKeyboard();
                }
                return;
            case 0:
                return;
        }
    };
}
