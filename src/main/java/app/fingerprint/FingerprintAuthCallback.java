/*
 * Turns Android fingerprint authentication outcomes into feedback for the user. The error, failed
 * and help callbacks each pass a fixed code and a localized string to the host's
 * ErrorDialogHandler. On success, the fingerprint dialog is marked as recognized and saved
 * credentials are loaded on a new thread.
 */
package app.fingerprint;

import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;

import androidx.compose.foundation.lazy.staggeredgrid.i_2;
import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.ErrorDialogHandler;
import com.welsafen.softwaresolutions.link.fragments.LoginFragment2;
import com.welsafen.softwaresolutions.link.fragments.SavedCredentialsLoader;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;


public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    /**
     * Every callback casts this holder's e field to ErrorDialogHandler and its d field to
     * FragmentActivity, so a ClassCastException follows if either holds another type.
     */
    public final i_2 host;

    public FingerprintAuthCallback(i_2 fingerprintSession) {
        this.host = fingerprintSession;
    }

    /**
     * The error code and message are ignored, so every error shows the too-many-attempts text
     * under code 107.
     */
    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public final void onAuthenticationError(int i, CharSequence charSequence) {
        ((ErrorDialogHandler) this.host.e).showDialogMessage(107, LinkUtils.getLocalizedResources((FragmentActivity) this.host.d).getString(R.string.too_many_attempts_try_again_later));
    }

    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public final void onAuthenticationFailed() {
        ((ErrorDialogHandler) this.host.e).showDialogMessage(108, LinkUtils.getLocalizedResources((FragmentActivity) this.host.d).getString(R.string.fingerprint_not_recognized_please_try_again));
    }

    /**
     * Help hints get the same not-recognized text as a failed read, but under code 106 rather than
     * the 108 that onAuthenticationFailed uses.
     */
    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public final void onAuthenticationHelp(int i, CharSequence charSequence) {
        ((ErrorDialogHandler) this.host.e).showDialogMessage(106, LinkUtils.getLocalizedResources((FragmentActivity) this.host.d).getString(R.string.fingerprint_not_recognized_please_try_again));
    }

    @Override // android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        ErrorDialogHandler errorDialogHandler = (ErrorDialogHandler) this.host.e;
        // A null result throws NullPointerException here, before any UI or thread work.
        java.util.Objects.requireNonNull(authenticationResult);
        LoginFragment2 loginFragment2 = errorDialogHandler.fragment;
        Dialog dialog = loginFragment2.fingerprintDialog;
        // The status text changes only while the dialog exists and is showing, but the credential
        // loading below runs either way.
        if (dialog != null && dialog.isShowing()) {
            // getClass throws NullPointerException if dialogHelper is null, even though
            // setStatusText is then called statically.
            loginFragment2.dialogHelper.getClass();
            DialogHelper.setStatusText(loginFragment2.getActivity(), true, LinkUtils.getLocalizedResources(loginFragment2.getActivity()).getString(R.string.fingerprint_recognized));
        }
        // SavedCredentialsLoader gets the handler and the argument 0, and runs off the calling
        // thread.
        new Thread(new SavedCredentialsLoader(errorDialogHandler, 0)).start();
    }
}
