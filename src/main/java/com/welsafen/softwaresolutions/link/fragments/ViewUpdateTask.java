/*
 * Runnable that applies one UI change to a ServiceCenterSearchFragment, chosen by type. Type 0
 * shows loadingView, type 1 sets it to GONE, and any other value puts the localized
 * no-service-centers text into emptyView. The owner and type are fixed at construction, so one
 * instance performs one action.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class ViewUpdateTask implements Runnable {
    public final int type;
    public final ServiceCenterSearchFragment owner;

    public ViewUpdateTask(ServiceCenterSearchFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // loadingView may be null, for example once the view is gone; in that case the
                // task does nothing.
                if (this.owner.loadingView != null) {
                    this.owner.loadingView.setVisibility(View.VISIBLE);
                }
                return;
            case 1:
                if (this.owner.loadingView != null) {
                    this.owner.loadingView.setVisibility(View.GONE);
                }
                return;
            default:
                // No null check here, and requireContext needs the owner to be attached, so this
                // case must run while the fragment and its emptyView exist.
                this.owner.emptyView.setText(LinkUtils.getLocalizedResources(this.owner.requireContext()).getString(R.string.no_service_centers_found_for_this_location));
                return;
        }
    }
}
