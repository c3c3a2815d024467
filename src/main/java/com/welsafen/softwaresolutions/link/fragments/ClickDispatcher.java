package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import com.welsafen.softwaresolutions.link.activities.LoginActivity;

/**
 * Clicks on the sign-in page: 0 the background hides the keyboard, 1 starts fingerprint sign-in, 2
 * signs in with the entered credentials and 3 moves the host to the create-account page.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final LoginFragment2 fragment;
    public final int kind;

    public ClickDispatcher(LoginFragment2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.hideKeyboard();
                return;
            case 1:
                fragment.startFingerprintSignIn();
                return;
            case 2:
                fragment.attemptSignIn();
                return;
            default:
                // The host is the login activity, whose pager holds the create-account page at 2.
                if (fragment.getActivity() instanceof LoginActivity) {
                    ((LoginActivity) fragment.getActivity()).navigateTo(2);
                }
        }
    }
}
