/*
 * Defers one of three view-state updates until run, and passes flag through unchanged.
 */
package com.welsafen.softwaresolutions.link.fragments;

import androidx.fragment.app.Fragment;

public final class FragmentRunnable implements Runnable {

    public final int action;
    public final Fragment fragment;
    public final boolean flag;

    public FragmentRunnable(Fragment f, boolean b, int i) {
        action = i;
        fragment = f;
        flag = b;
    }

    @Override
    public final void run() {
        // Actions 0 and 1 cast fragment to ServiceCentersSearchFragment and any other value casts
        // it to ServiceCentersFragment, so a mismatched fragment makes run throw
        // ClassCastException.
        switch (action) {
            case 0:
                ServiceCentersSearchFragment.callSuperSetEmptyStateVisible((ServiceCentersSearchFragment) fragment, flag);
                break;
            case 1:
                ServiceCentersSearchFragment.callSuperSetLoadingVisible((ServiceCentersSearchFragment) fragment, flag);
                break;
            default:
                ServiceCentersFragment.applyViewState((ServiceCentersFragment) fragment, flag);
                break;
        }
    }
}
