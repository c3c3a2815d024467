/*
 * Switches ServiceCentersFragment into its failed state: the error is reported, the error view is
 * shown and loading is hidden. The bottom sheet is hidden as well only when isError is true.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

public final class ErrorStateHandler {
    public final ServiceCentersFragment fragment;

    public ErrorStateHandler(ServiceCentersFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void showError(String errorMessage, boolean isError) {
        fragment.onLoadFailed(errorMessage);
        fragment.errorView.setVisibility(View.VISIBLE);
        fragment.setLoadingVisible(false);
        if (isError)
            fragment.bottomSheet.setVisibility(View.GONE);
    }
}
