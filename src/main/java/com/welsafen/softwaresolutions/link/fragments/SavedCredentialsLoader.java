/*
 * Signs in with stored credentials after a short delay, in two steps handled by the same class.
 * Mode 0 sleeps the running thread for 800 ms, then, if the login fragment still has an activity,
 * posts a mode-1 instance to the UI thread. Mode 1 closes any showing progress dialog and reads
 * the account_encrypted_username and account_encrypted_password preferences. It Base64-decodes
 * each value and passes it to the p method of the view model's cryptoKeyHolder. When both results
 * are non-empty it fills the two inputs and calls attemptSignIn; otherwise it shows the
 * password-required message.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.media.f_2;
import android.util.Base64;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel;

public final class SavedCredentialsLoader implements Runnable {
    public final int mode;
    public final ErrorDialogHandler owner;

    public SavedCredentialsLoader(ErrorDialogHandler errorDialogHandler, int mode) {
        this.mode = mode;
        this.owner = errorDialogHandler;
    }

    @Override
    public final void run() {
        ErrorDialogHandler registerFragment = this.owner;
        switch (this.mode) {
            case 0:
                // Waits briefly, then continues on the UI thread
                try {
                    Thread.sleep(800);
                    // The sign-in step is skipped if the fragment was detached during the wait.
                    Activity activity = registerFragment.fragment.getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new SavedCredentialsLoader(registerFragment, 1));
                    return;
                } catch (InterruptedException e) {
                    // An interrupted wait ends here, with no sign-in attempt and the progress
                    // dialog left as it is.
                    e.printStackTrace();
                    return;
                }
            default:
                LoginFragment2 loginFragment = registerFragment.fragment;
                Dialog dialog = loginFragment.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    loginFragment.progressDialog.dismiss();
                }
                LoginViewModel viewModel = loginFragment.loginViewModel;
                String str = ((AccountManager) viewModel.accountManager).appPreferences.preferences.getString("account_encrypted_username", null);
                String str2 = null;
                try {
                    // Base64 flag 0 is DEFAULT. A missing preference passes null on to p, and a
                    // decode error or an error from p is printed.
                    String decryptString = ((f_2) viewModel.cryptoKeyHolder).p(str != null ? Base64.decode(str, 0) : null);
                    str = decryptString;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // If the call fails, str still holds the stored encoded text, so it is reset
                    // to null here; otherwise that text would end up in the user name field.
                    str = null;
                }
                LoginViewModel viewModel2 = loginFragment.loginViewModel;
                String str3 = ((AccountManager) viewModel2.accountManager).appPreferences.preferences.getString("account_encrypted_password", null);
                try {
                    // str2 starts as null, so a failure here leaves it null with no reset needed.
                    str2 = ((f_2) viewModel2.cryptoKeyHolder).p(str3 != null ? Base64.decode(str3, 0) : null);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // A failure or empty result for either value, such as a user name with no stored
                // password, shows the password-required message instead of attempting sign-in.
                if (str == null || str.isEmpty() || str2 == null || str2.isEmpty()) {
                    loginFragment.showMessageDialog(null, LinkUtils.getLocalizedResources(loginFragment.requireContext()).getString(R.string.for_added_security_your_password_is_required_this_time));
                    return;
                }
                loginFragment.userNameInput.setText(str);
                loginFragment.passwordInput.setText(str2);
                loginFragment.attemptSignIn();
                return;
        }
    }
}
