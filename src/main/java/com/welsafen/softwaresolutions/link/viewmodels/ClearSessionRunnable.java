/*
 * Rx Action that drops one subscriber reference held by a ServiceCenterMapViewModel: kind 0 sets
 * searchSubscriber to null and every other kind sets pollingSubscriber to null.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public final class ClearSessionRunnable implements io.reactivex.rxjava3.functions.Action {
    public final int kind;
    public final ServiceCenterMapViewModel viewModel;

    public ClearSessionRunnable(ServiceCenterMapViewModel serviceCenterMapViewModel, int kind) {
        this.kind = kind;
        this.viewModel = serviceCenterMapViewModel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.viewModel.searchSubscriber = null;
                return;
            default:
                this.viewModel.pollingSubscriber = null;
                return;
        }
    }
}
