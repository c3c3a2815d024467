/*
 * Clears one observer field on a LoginViewModel when run as an RxJava Action. Case 0 clears
 * requestObserver, and any other index clears refreshObserver.
 */
package com.welsafen.softwaresolutions.link.viewmodels;


public final class ClearFieldTask implements io.reactivex.rxjava3.functions.Action {
    public final int caseIndex;
    public final LoginViewModel owner;

    public ClearFieldTask(LoginViewModel loginViewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = loginViewModel;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                this.owner.requestObserver = null;
                return;
            default:
                this.owner.refreshObserver = null;
                return;
        }
    }
}
