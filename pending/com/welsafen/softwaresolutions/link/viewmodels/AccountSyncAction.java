package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Kind 1 runs once the account sync ends and drops the view model's sync observer, so the next
 * syncAccount may start. It only drops the reference and does not dispose the observer.
 */
public final class AccountSyncAction implements io.reactivex.rxjava3.functions.Action {
    public final int kind;
    public final AccountSyncViewModel viewModel;

    public AccountSyncAction(AccountSyncViewModel accountSyncViewModel, int kind) {
        this.kind = kind;
        this.viewModel = accountSyncViewModel;
    }

    @Override
    public final void run() {
        this.viewModel.syncObserver = null;
    }
}
