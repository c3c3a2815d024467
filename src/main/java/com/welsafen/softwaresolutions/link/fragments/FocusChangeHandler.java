/*
 * Runs one field check of an InputFragment when a watched view loses focus, with type picking the
 * check.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener {

    /**
     * 0 validates the password, 1 the email, 2 the country, 3 the language, and any other value
     * the username.
     */
    public final int type;
    public final InputFragment fragment;

    public FocusChangeHandler(InputFragment createAccountFragment2, int type) {
        this.type = type;
        this.fragment = createAccountFragment2;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (type) {
            case 0: {
                InputFragment fragment = this.fragment;
                // A check runs only on focus loss, not on gain, and only while the fragment is
                // added to its host, so a detached fragment is never validated.
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validatePassword();
                    return;
                }
                return;
            }
            case 1: {
                InputFragment fragment = this.fragment;
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validateEmail();
                    return;
                }
                return;
            }
            case 2: {
                InputFragment fragment = this.fragment;
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validateCountry();
                    return;
                }
                return;
            }
            case 3: {
                InputFragment fragment = this.fragment;
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validateLanguage();
                    return;
                }
                return;
            }
            default: {
                InputFragment fragment = this.fragment;
                if (fragment.isAdded() && !hasFocus) {
                    fragment.validateUsername();
                    return;
                }
                return;
            }
        }
    }
}
