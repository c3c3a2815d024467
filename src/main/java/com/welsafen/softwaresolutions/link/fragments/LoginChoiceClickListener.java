/*
 * Handles the two intro buttons: action 0 is sign-in and any other value is account creation. Each
 * branch logs a user-action analytics event in the "Intro" category with the current analytics
 * label. It then asks the host to show page 1 for sign-in or page 2 for account creation.
 * Navigation runs only when the fragment has a listener. The listener is cast to LoginActivity, so
 * any other host class would throw.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.activities.LoginActivity;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.fragments.IntroFragment.OnIntroFragmentButtonClickListener;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import app.emoji.KindedFactory;

public final class LoginChoiceClickListener implements View.OnClickListener {

    public final int action;
    public final IntroFragment2 fragment;

    public LoginChoiceClickListener(IntroFragment2 f, int i) {
        action = i;
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // IntroFragment2 is assignable to IntroFragment, which owns the tracker and
                // listener fields used below.
                IntroFragment fragment = this.fragment;
                String label = LinkUtils.getAnalyticsLabel();
                // The event is logged before navigation starts, so the click is recorded even when
                // no listener is set.
                fragment.tracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.USER_ACTION, "Sign In", 14),
                        new KindedFactory("Intro", 0, null, "SignIn-Click"),
                        new q2_2(null, null, label, null, 16), true);
                OnIntroFragmentButtonClickListener listener = fragment.listener;
                if (listener != null) {
                    ((LoginActivity) listener).navigateTo(1);
                }
                break;
            }
            default: {
                IntroFragment fragment = this.fragment;
                String label = LinkUtils.getAnalyticsLabel();
                fragment.tracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.USER_ACTION, "Create Account", 14),
                        new KindedFactory("Intro", 0, null, "SignUp-Click"),
                        new q2_2(null, null, label, null, 16), true);
                OnIntroFragmentButtonClickListener listener = fragment.listener;
                if (listener != null) {
                    ((LoginActivity) listener).navigateTo(2);
                }
                break;
            }
        }
    }
}
