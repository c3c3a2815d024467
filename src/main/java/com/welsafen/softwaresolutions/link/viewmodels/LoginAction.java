package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Kind 2 runs once a sign-in ends and drops the view model's login observer, so the next sign-in
 * may start. Nothing is disposed here.
 */
public final class LoginAction implements io.reactivex.rxjava3.functions.Action {
    public final int kind;
    public final LoginViewModel owner;

    public LoginAction(LoginViewModel loginViewModel, int kind) {
        this.kind = kind;
        this.owner = loginViewModel;
    }

    @Override
    public final void run() {
        this.owner.loginObserver = null;
    }
}
