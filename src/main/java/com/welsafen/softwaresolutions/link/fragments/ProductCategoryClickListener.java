package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

public final class ProductCategoryClickListener implements View.OnClickListener {

    public final int action;
    public final ChooseProductCategoryFragment fragment;

    public ProductCategoryClickListener(ChooseProductCategoryFragment f, int i) {
        action = i;
        fragment = f;
    }

    /**
     * Action 0 navigates back and any other value closes the search form. Both require the action
     * handler's target to be a ServiceCenterMapFragment, or the cast throws.
     */
    @Override
    public final void onClick(View v) {
        ServiceCenterCategoryFragment fragment = this.fragment;
        switch (action) {
            case 0:
                ((ServiceCenterMapFragment) fragment.broadcastReceiver.target).navigateBack();
                break;
            default:
                ((ServiceCenterMapFragment) fragment.broadcastReceiver.target).closeSearchForm();
                break;
        }
    }
}
