/*
 * Focus listener that validates a password field when it loses focus. Mode 0 calls
 * validateCurrentPassword and any other mode calls validateNewPassword on the activity; gaining
 * focus does nothing, so validation runs only when the field loses focus.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.view.View;

public final class PasswordFocusListener
        implements View.OnFocusChangeListener {
    public PasswordFocusListener(ChangePasswordActivity_ activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ChangePasswordActivity changePasswordActivity = activity;
        switch (mode) {
            case 0: {
                int defaultFlags = ChangePasswordActivity.NO_FLAGS;
                if (!hasFocus) {
                    changePasswordActivity.validateCurrentPassword();
                }
                return;
            }
            default: {
                int defaultFlags2 = ChangePasswordActivity.NO_FLAGS;
                if (!hasFocus) {
                    changePasswordActivity.validateNewPassword();
                }
            }
        }
    }

    public final int mode;

    public final ChangePasswordActivity_ activity;
}
