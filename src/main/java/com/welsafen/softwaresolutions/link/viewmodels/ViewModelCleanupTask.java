/*
 * Resets an observer field on a ToolDetailViewModel when run as an RxJava Action. Case 0 disposes
 * scanObserver via disposeQuietly and then clears it, and any other index only clears
 * syncObserver.
 */
package com.welsafen.softwaresolutions.link.viewmodels;


public final class ViewModelCleanupTask implements io.reactivex.rxjava3.functions.Action {
    public final int caseIndex;
    public final ToolDetailViewModel owner;

    public ViewModelCleanupTask(ToolDetailViewModel toolDetailViewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = toolDetailViewModel;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                ToolDetailViewModel toolDetailViewModel = this.owner;
                // Disposing before the field is cleared means the reference is never dropped while
                // the subscription is still live.
                ToolDetailViewModel.disposeQuietly(toolDetailViewModel.scanObserver);
                toolDetailViewModel.scanObserver = null;
                return;
            default:
                this.owner.syncObserver = null;
                return;
        }
    }
}
