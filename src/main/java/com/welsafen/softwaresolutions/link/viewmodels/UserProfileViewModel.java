/*
 * Holds the edit-profile screen's state: the country list in locale, the occupations list, and
 * three observers for loading, occupations and updating. hasProfileChanges compares the form's
 * values with the stored account values and also records in hasChanges whether the country or
 * language changed. EditProfileObserver later reads that flag to decide between rerunning setup
 * and closing the screen. handleError turns a failure into message lines for the screen. onStop
 * and onDestroy dispose the three observers the same way.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.model.Country;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;
import java.util.List;

import lifecycle.ToolFilter;
import errors.ErrorMessageParser;
import app.report.ToolStatusReporter;

public final class UserProfileViewModel implements ToolFilter {
    /**
     * Starts false and is set only by hasProfileChanges.
     */
    public boolean hasChanges;
    public final ToolStatusReporter errorReporter;
    public List occupations;
    public final ToolboxApplication context;
    public final String tag;
    /**
     * Null while no screen is attached; handleError and the observers then skip all screen calls.
     */
    public com.google.common.reflect.g viewListener;
    public final AccountManager accountManager;
    public EditProfileObserver loadObserver;
    public LocaleModel locale;
    public EditProfileObserver updateObserver;
    public EditProfileObserver occupationsObserver;

    public UserProfileViewModel(AccountManager accountManager, ToolboxApplication toolboxApplication, ToolStatusReporter toolStatusReporter) {
        this.accountManager = accountManager;
        this.context = toolboxApplication;
        this.occupations = new ArrayList();
        this.errorReporter = toolStatusReporter;
        this.locale = new LocaleModel();
        this.tag = UserProfileViewModel.class.getSimpleName();
        this.hasChanges = false;
    }

    @Override
    public final void onDestroy() {
        // Each observer is checked on its own, so a null or finished one does not stop the others
        // from being disposed.
        EditProfileObserver editProfileObserver = this.occupationsObserver;
        if (editProfileObserver != null && !editProfileObserver.isDisposed()) {
            editProfileObserver.dispose();
        }
        if ((editProfileObserver = this.updateObserver) != null && !editProfileObserver.isDisposed()) {
            editProfileObserver.dispose();
        }
        if ((editProfileObserver = this.loadObserver) != null && !editProfileObserver.isDisposed()) {
            editProfileObserver.dispose();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPause() {
    }

    public final boolean hasProfileChanges(AccountViewModel accountViewModel) {
        // A null country, occupation or language in the form counts as unchanged and is never
        // compared.
        Country country = accountViewModel.getCountry();
        AccountManager accountManager = this.accountManager;
        // Country or language changes require the setup flow to run again
        this.hasChanges = country != null && !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getCountry().getIsoCountryCode(), accountManager.getCountryCode()) || accountViewModel.getLanguage() != null && !accountViewModel.getLanguage().getCode().equalsIgnoreCase(accountManager.getLanguageCode());
        // Text fields are compared trimmed and without regard to case, so " Smith" equals "smith".
        // Phone, company, address and city are read straight from preferences. The occupation id
        // is compared with occupation_id, which defaults to -1, and the language code is compared
        // ignoring case but without trimming.
        return !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getFirstName(), accountManager.getFirstName())
                || !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getLastName(), accountManager.getLastName())
                || !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getPhoneNumber(), accountManager.appPreferences.preferences.getString("phone", null))
                || !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getEmail(), accountManager.getEmail())
                || !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getCompanyName(), accountManager.appPreferences.preferences.getString("company_name", null))
                || !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getAddress1(), accountManager.appPreferences.preferences.getString("address1", null))
                || !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getAddress2(), accountManager.appPreferences.preferences.getString("address2", null))
                || !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getCity(), accountManager.appPreferences.preferences.getString("city", null))
                || accountViewModel.getCountry() != null && !LinkUtils.equalsTrimmedIgnoreCase(accountViewModel.getCountry().getIsoCountryCode(), accountManager.getCountryCode())
                || accountViewModel.getOccupation() != null && accountViewModel.getOccupation().getId() != accountManager.appPreferences.preferences.getInt("occupation_id", -1)
                || accountViewModel.getLanguage() != null && !accountViewModel.getLanguage().getCode().equalsIgnoreCase(accountManager.getLanguageCode());
    }

    @Override
    public final void onStop() {
        // Stop disposes the same three observers as destroy.
        EditProfileObserver editProfileObserver = this.occupationsObserver;
        if (editProfileObserver != null && !editProfileObserver.isDisposed()) {
            editProfileObserver.dispose();
        }
        if ((editProfileObserver = this.updateObserver) != null && !editProfileObserver.isDisposed()) {
            editProfileObserver.dispose();
        }
        if ((editProfileObserver = this.loadObserver) != null && !editProfileObserver.isDisposed()) {
            editProfileObserver.dispose();
        }
    }

    public final void handleError(Throwable throwable, int n) {
        com.google.common.reflect.g view = this.viewListener;
        if (view == null) return;
        ToolboxApplication app = this.context;
        // When parsing yields no usable messages, a single generic localized message takes their
        // place.
        ArrayList arrayList = ErrorMessageParser.parseErrors(app, throwable);
        if (LinkUtils.isEmptyOrAllNull(arrayList)) {
            arrayList = new ArrayList();
            arrayList.add(LinkUtils.getLocalizedResources(app).getString(R.string.it_looks_like_a_problem_has_occurred_please_wait_a_few_minutes_and_try_again_contact_us_if_you_continue_to_experience_this_problem));
            // Both paths hand the index n and the messages, joined into lines, to the screen.
            view.E(n, LinkUtils.joinLines(arrayList));
            return;
        }
        view.E(n, LinkUtils.joinLines(arrayList));
    }
}
