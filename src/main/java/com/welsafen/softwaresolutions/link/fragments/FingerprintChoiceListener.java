/*
 * Handles two callbacks for an input fragment: a country picked in a selector, and the answer to
 * the fingerprint sign-in prompt. execute() chooses its branch from the action code fixed at
 * construction. Both branches follow the same steps. Each one logs a "Create Account" analytics
 * event when the fragment has an analytics tracker. It then stores the answer under the
 * "fingerprintSignIn" preference when the fragment has an activity. Finally it moves on to initial
 * setup.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.model.Country;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.CountrySelection;
import com.welsafen.softwaresolutions.link.customViews.ViewModelSelectionListener;

import androidx.appcompat.widget.q2_2;
import app.emoji.KindedFactory;

public final class FingerprintChoiceListener implements ActionCallback, ViewModelSelectionListener {
    /**
     * Chooses the branch in execute(): 0 means the user enabled fingerprint sign-in, and any other
     * value means "not now".
     */
    public final int action;
    public final InputFragment fragment;

    /**
     * Applies the picked country in this order: store it in the view model's locale, show its name
     * in the country field, re-run country validation, and close the progress dialog.
     */
    @Override
    public void onViewModelSelected(CountrySelection model) {
        CreateAccountFragment fragment = this.fragment;
        Country country = model.country;
        fragment.viewModel.locale.setSelectedCountry(country);
        fragment.countryInput.setText(model.country.getName());
        fragment.validateCountry();
        fragment.dismissProgressDialog();
    }

    @Override
    public void execute() {
        switch (this.action) {
            case 0: {
                InputFragment fragment = this.fragment;
                if (fragment.analytics != null) {
                    String localeCode = LinkUtils.getLocaleCode();
                    fragment.analytics.trackEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Create Account", 14), new KindedFactory("Create Account", 0, null, "FingerprintCreateAccount-Enable-Click"), new q2_2(null, null, localeCode, null, 16), true);
                }

                // The preference is only written while the fragment is attached to an activity.
                // When it is detached, the choice is not saved, but setup still continues below.
                if (fragment.getActivity() != null) {
                    androidx.lifecycle.f1_2.D(fragment.viewModel.settings.appPreferences.preferences, "fingerprintSignIn", true);
                }

                fragment.goToInitialSetup();
                break;
            }

            // Every action code other than 0 lands here, so the preference is stored as false and
            // a different event label is logged.
            default: {
                InputFragment fragment = this.fragment;
                if (fragment.analytics != null) {
                    String localeCode = LinkUtils.getLocaleCode();
                    fragment.analytics.trackEvent(new DispatchingHandler(AnalyticsCategoryType.S, "Create Account", 14), new KindedFactory("Create Account", 0, null, "FingerprintCreateAccount-Not-Now-Click"), new q2_2(null, null, localeCode, null, 16), true);
                }
                if (fragment.getActivity() != null) {
                    androidx.lifecycle.f1_2.D(fragment.viewModel.settings.appPreferences.preferences, "fingerprintSignIn", false);
                }
                fragment.goToInitialSetup();
            }
        }

    }

    public FingerprintChoiceListener(InputFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
