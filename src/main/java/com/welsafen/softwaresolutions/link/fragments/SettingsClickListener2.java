/*
 * Click handler shared by the settings screen's buttons; the mode given at construction picks the
 * action. Mode 0 opens the account deletion web screen for a result. Mode 1 logs the click and
 * opens the EULA address in a viewer. Mode 2 asks for sign-out confirmation. Mode 3 logs the click
 * and starts app rating. Any other mode logs the click and starts a feedback email. Where an event
 * is logged, it is sent through the fragment's analytics tracker before the action runs.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.DeleteAccountWebActivity;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

import app.emoji.KindedFactory;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final SettingsFragment2 fragment;
    public final int mode;

    public SettingsClickListener2(SettingsFragment2 settingsFragment2, int i) {
        this.mode = i;
        this.fragment = settingsFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.getClass();
                // Started with request code 0, which is how this request is identified when the
                // result comes back to the fragment.
                this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), (Class<?>) DeleteAccountWebActivity.class), 0);
                return;
            case 1:
                SettingsFragment2 settingsFragment2 = this.fragment;
                settingsFragment2.getClass();
                AbstractMap hashMap = new LinkedHashMap();
                // The logged URL property is the same getEulaText value opened below. It is read
                // twice: once for the event and once for the intent.
                hashMap.put("URL", ((AccountManager) settingsFragment2.settingsViewModel.settingsManager).getEulaText());
                settingsFragment2.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Outgoing Links", 14), new KindedFactory("Settings", 0, null, "Link-Clicked"), new androidx.appcompat.widget.q2_2(null, null, null, hashMap, 16), true);
                // Parsing the address or starting the viewer can throw, for example
                // ActivityNotFoundException when no app handles ACTION_VIEW. The exception is
                // printed and the click ends, after the event has already been logged.
                try {
                    String eulaText = ((AccountManager) settingsFragment2.settingsViewModel.settingsManager).getEulaText();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(eulaText));
                    settingsFragment2.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                SettingsFragment2 settingsFragment22 = this.fragment;
                // All strings come from LinkUtils.getLocalizedContext rather than from
                // requireContext() itself. Yes is paired with the fragment's signOutAction and No
                // with null, so only the Yes choice carries an action.
                DialogHelper.buildDialog(settingsFragment22.requireContext(), null, LinkUtils.getLocalizedContext(settingsFragment22.requireContext()).getString(R.string.are_you_sure_you_want_to_sign_out), LinkUtils.getLocalizedContext(settingsFragment22.requireContext()).getString(R.string.yes), settingsFragment22.signOutAction, LinkUtils.getLocalizedContext(settingsFragment22.requireContext()).getString(R.string.no), null).show();
                return;
            case 3:
                SettingsFragment2 settingsFragment23 = this.fragment;
                settingsFragment23.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Rate App", 14), new KindedFactory("Settings", 0, null, "RateApp-Click"), new androidx.appcompat.widget.q2_2(null, null, null, null, 16), true);
                LinkUtils.rateApp(settingsFragment23.getActivity(), settingsFragment23.listAdapter);
                return;
            // Any mode outside 0 to 3 sends feedback.
            default:
                SettingsFragment2 settingsFragment24 = this.fragment;
                settingsFragment24.analyticsTracker.logEvent(new DispatchingHandler(AnalyticsCategoryType.P, "Contact WELSAFEN", 14), new KindedFactory("Settings", 0, null, "SendFeedback-Click"), new androidx.appcompat.widget.q2_2(null, null, null, null, 16), true);
                LinkUtils.sendFeedbackEmail(settingsFragment24.getActivity());
                return;
        }
    }
}
