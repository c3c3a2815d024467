/*
 * Clickable span for the sign-in screen of a LoginFragment2, with its behaviour chosen by the
 * action code. The two forgotten-credential links each track a Sign In analytics event with the
 * current locale code, hide the keyboard and open a URL read from a localized string through an
 * ACTION_VIEW intent. Their text is drawn without underline, while the licence links call
 * openLoginUrl and keep the default ClickableSpan styling.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import app.emoji.KindedFactory;

/**
 * One span class for four links. Actions 0 and 1 both open the licence agreement, 2 opens the
 * forgotten-username page, and any other value opens the forgotten-password page.
 */
public final class SignInLinkSpan extends ClickableSpan {
    public final int action;
    public final LoginFragment2 fragment;

    public SignInLinkSpan(LoginFragment2 loginFragment2, int action) {
        this.action = action;
        this.fragment = loginFragment2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Codes 0 and 1 are handled the same way here and in updateDrawState.
            case 0:
                this.fragment.openLoginUrl();
                return;
            case 1:
                this.fragment.openLoginUrl();
                return;
            case 2:
                String localeCode = LinkUtils.getLocaleCode();
                LoginFragment2 loginFragment2 = this.fragment;
                loginFragment2.analyticsTracker.track(new DispatchingHandler(AnalyticsCategoryType.S, "Sign In", 14), new KindedFactory("Sign In", 0, null, "ForgotUsername-Click"), new q2_2(null, null, localeCode, null, 16), true);
                loginFragment2.hideKeyboard();
                // The address is a localized string, so each locale can send the user to its own
                // page; if no app can view it, startActivity throws ActivityNotFoundException.
                String string = LinkUtils.getLocalizedResources(loginFragment2.requireContext()).getString(R.string.txt_link_forgotten_user_name);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(string));
                loginFragment2.startActivity(intent);
                return;
            // Code 3 and any other value not handled above end up here.
            default:
                String localeCode2 = LinkUtils.getLocaleCode();
                LoginFragment2 loginFragment22 = this.fragment;
                loginFragment22.analyticsTracker.track(new DispatchingHandler(AnalyticsCategoryType.S, "Sign In", 14), new KindedFactory("Sign In", 0, null, "ForgotPassword-Click"), new q2_2(null, null, localeCode2, null, 16), true);
                loginFragment22.hideKeyboard();
                String string2 = LinkUtils.getLocalizedResources(loginFragment22.requireContext()).getString(R.string.txt_link_forgotten_password);
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(string2));
                loginFragment22.startActivity(intent2);
                return;
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The code sets differ from onClick: for example, code 4 opens the forgotten-password page
        // but keeps the default underline here, since only 2 and 3 drop it.
        switch (this.action) {
            case 2:
                textPaint.setUnderlineText(false);
                return;
            case 3:
                textPaint.setUnderlineText(false);
                return;
            default:
                // The default styling applies the paint's link colour and an underline.
                super.updateDrawState(textPaint);
                return;
        }
    }
}
