/*
 * Routes login messages and failures from LoginFragment2 into its dialogs. Messages with ids 106,
 * 107 and 108 appear as status text in the fingerprint dialog, but only while that dialog is
 * showing. A sign-in failure always shows a localized failure dialog. Where fingerprint use is
 * available, it also dismisses a showing fingerprint dialog and, when addError is true, passes the
 * two encrypted credential preference keys with null.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

import fingerprint.FingerprintAvailability;

public final class ErrorDialogHandler {
    public final LoginFragment2 fragment;

    public ErrorDialogHandler(LoginFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    public void showDialogMessage(int messageId, String message) {
        // The three listed ids take the same path, and any id outside 106 to 108 leaves the dialog
        // untouched.
        switch (messageId) {
            case 106:
                if (fragment.fingerprintDialog != null && fragment.fingerprintDialog.isShowing())
                    fragment.dialogHelper.setStatusText(fragment.getActivity(), false, message);
                break;
            case 107:
                if (fragment.fingerprintDialog != null && fragment.fingerprintDialog.isShowing())
                    fragment.dialogHelper.setStatusText(fragment.getActivity(), false, message);
                break;
            case 108:
                if (fragment.fingerprintDialog != null && fragment.fingerprintDialog.isShowing())
                    fragment.dialogHelper.setStatusText(fragment.getActivity(), false, message);
                break;
        }
    }

    public void handleSignInFailure(String message, boolean addError) {
        fragment.showMessageDialog(LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.sign_in_failed), message);
        if (FingerprintAvailability.isAvailable(fragment.getActivity())) {
            if (fragment.fingerprintDialog != null && fragment.fingerprintDialog.isShowing())
                fragment.fingerprintDialog.dismiss();
            // The credential keys are touched only under fingerprint availability, so a device
            // without it keeps them even when addError is true.
            if (addError) {
                AccountManager accountManager = (AccountManager) fragment.loginViewModel.accountManager;
                androidx.lifecycle.f1_2.C(accountManager.appPreferences.preferences, "account_encrypted_username", null);
                androidx.lifecycle.f1_2.C(accountManager.appPreferences.preferences, "account_encrypted_password", null);
            }
        }
    }
}
