/*
 * Handles the user's answer to the fingerprint sign-in prompt on the login screen. Mode 0 records
 * acceptance and any other mode records refusal. Both branches log a Sign In analytics event when
 * a tracker exists, then store the answer under the "fingerprintSignIn" preference, then open the
 * initial setup screen. The value is written with commit(), so it is stored before
 * openInitialSetup is called.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import app.emoji.KindedFactory;

public final class FingerprintSignInTask implements ActionCallback {
    public final int mode;
    public final LoginFragment2 fragment;

    public FingerprintSignInTask(LoginFragment2 loginFragment2, int i) {
        this.mode = i;
        this.fragment = loginFragment2;
    }

    @Override // com.welsafen.softwaresolutions.link.utils.ActionCallback
    public final void execute() {
        switch (this.mode) {
            case 0:
                LoginFragment loginFragment = this.fragment;
                // Analytics is optional here. With no tracker, the event is skipped, but the
                // preference is still written and navigation still happens.
                if (loginFragment.analyticsTracker != null) {
                    // The value from LinkUtils.getLocaleCode() is passed as the third argument of
                    // the event payload built just below.
                    String userId = LinkUtils.getLocaleCode();
                    loginFragment.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Sign In", 14), new KindedFactory("Sign In", 0, null, "FingerprintSignIn-Enable-Click"), new androidx.appcompat.widget.q2_2(null, null, userId, null, 16), true);
                }
                ((AccountManager) loginFragment.loginViewModel.accountManager).appPreferences.preferences.edit()
                        .putBoolean("fingerprintSignIn", true).commit();
                loginFragment.openInitialSetup();
                return;
            // Any mode other than 0 takes the "Not now" path. The steps match mode 0, except the
            // event label is FingerprintSignIn-Not-Now-Click and the preference is set to false.
            default:
                LoginFragment loginFragment2 = this.fragment;
                if (loginFragment2.analyticsTracker != null) {
                    String userId2 = LinkUtils.getLocaleCode();
                    loginFragment2.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Sign In", 14), new KindedFactory("Sign In", 0, null, "FingerprintSignIn-Not-Now-Click"), new androidx.appcompat.widget.q2_2(null, null, userId2, null, 16), true);
                }
                ((AccountManager) loginFragment2.loginViewModel.accountManager).appPreferences.preferences.edit()
                        .putBoolean("fingerprintSignIn", false).commit();
                loginFragment2.openInitialSetup();
                return;
        }
    }
}
