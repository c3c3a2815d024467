package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Drops a view-model reference once it is no longer needed. Kind 0 clears thumbnailObserver; every
 * other kind clears actionObserver.
 */
public final class ResetReferenceRunnable implements io.reactivex.rxjava3.functions.Action {
    public final int kind;
    public final BaseToolViewModel viewModel;

    public ResetReferenceRunnable(BaseToolViewModel baseToolViewModel, int kind) {
        this.kind = kind;
        this.viewModel = baseToolViewModel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.viewModel.thumbnailObserver = null;
                return;
            default:
                this.viewModel.actionObserver = null;
                return;
        }
    }
}
