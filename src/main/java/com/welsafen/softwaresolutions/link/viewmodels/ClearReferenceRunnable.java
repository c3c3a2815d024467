/*
 * Rx Action that drops one request reference held by a ProductBrowseViewModel: kind 0 sets
 * productRequest to null and every other kind sets searchRequest to null.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public final class ClearReferenceRunnable implements io.reactivex.rxjava3.functions.Action {
    public final int kind;
    public final ProductBrowseViewModel viewModel;

    public ClearReferenceRunnable(ProductBrowseViewModel productBrowseViewModel, int kind) {
        this.kind = kind;
        this.viewModel = productBrowseViewModel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.viewModel.productRequest = null;
                return;
            default:
                this.viewModel.searchRequest = null;
                return;
        }
    }
}
