/*
 * Runs as an RxJava Action that clears one observer field on a ToolConnectionViewModel, chosen by
 * the mode fixed at construction: mode 0 clears scanObserver.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public final class ClearFieldAction2 implements io.reactivex.rxjava3.functions.Action {
    public final int mode;
    public final ToolConnectionViewModel viewModel;

    public ClearFieldAction2(ToolConnectionViewModel toolConnectionViewModel, int i) {
        this.mode = i;
        this.viewModel = toolConnectionViewModel;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.viewModel.scanObserver = null;
                return;
            // Every mode other than 0, not just 1, clears reconnectObserver.
            default:
                this.viewModel.reconnectObserver = null;
                return;
        }
    }
}
