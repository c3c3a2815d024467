/*
 * Handles clicks on the occupation, country and language fields of the profile edit screen, with
 * one branch per field chosen by `type`. Every branch first clears field focus and checks for a
 * network connection. If there is no connection, it shows a localized message. Otherwise it builds
 * the field's dialog and preselects the entry that matches the current value, then shows the
 * dialog. If the dialog's list is empty, it sets a flag on the activity and starts loading the
 * data instead.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.model.Country;
import com.welsafen.softwaresolutions.link.model.Language;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.CountrySelection;
import com.welsafen.softwaresolutions.link.viewmodels.EditProfileObserver;
import com.welsafen.softwaresolutions.link.viewmodels.Occupation;
import com.welsafen.softwaresolutions.link.viewmodels.UserProfileViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ProductFieldClearer;

import adapters.CategoryAdapter;
import schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EditProfileClickListener implements View.OnClickListener {
    public final int type;
    public final EditUserProfileActivity_ activity;

    /**
     * `type` 0 is the occupation field, 1 is the country field, and any other value is the
     * language field.
     */
    public EditProfileClickListener(EditUserProfileActivity_ activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The field is an `EditUserProfileActivity_`, which compiles here only because it is a
        // subtype of `EditUserProfileActivity`.
        EditUserProfileActivity activity = this.activity;
        switch (this.type) {
            case 0:
                {
                    activity.clearFieldFocus();
                    if (!LinkUtils.isNetworkConnected(activity.viewModel.context)) {
                        activity.showMessage(LinkUtils.getLocalizedResources(activity).getString(R.string.no_internet_connection));
                    } else {
                        // Builds or refreshes the occupation dialog before reading its items. The
                        // checks below then decide between showing the dialog and fetching
                        // occupations.
                        activity.initOccupationDialog();
                        com.afollestad.materialdialogs.k_2 occupationDialog = activity.occupationDialog;
                        ArrayList items;
                        if (occupationDialog != null && (items = occupationDialog.e.l) != null && items.size() > 0) {
                            // Preselect the occupation already entered in the field
                            int index = -1;
                            // An empty or null field leaves `index` at -1, so the dialog opens
                            // with nothing preselected.
                            if (activity.occupationEditText.getText() != null && !activity.occupationEditText.getText().toString().isEmpty()) {
                                UserProfileViewModel viewModel = activity.viewModel;
                                String name = activity.occupationEditText.getText().toString();
                                List occupations = viewModel.occupations;
                                if (name != null && occupations != null) {
                                    for (int i = 0; i < occupations.size(); i++) {
                                        if (((Occupation) occupations.get(i)).getName() != null
                                                && ((Occupation) occupations.get(i)).getName().equalsIgnoreCase(name)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (index != -1) {
                                activity.occupationDialog.e(index);
                            }
                            activity.occupationDialog.show();
                        } else {
                            // Reached when there is no occupation dialog or its item list is
                            // empty, so the occupations are requested from the account manager.
                            activity.flagTwo = true;
                            UserProfileViewModel viewModel = activity.viewModel;
                            io.reactivex.rxjava3.observers.DisposableObserver observer = viewModel.occupationsObserver;
                            // A request starts only when no observer exists or the previous one
                            // has been disposed. Repeated taps while an observer is live therefore
                            // do not subscribe a second time.
                            if (observer == null || observer.isDisposed()) {
                                viewModel.occupationsObserver = new EditProfileObserver(viewModel, 1);
                                // The request is subscribed on the `e_2.b` scheduler and observed
                                // on the main thread from `SchedulerProvider`, so
                                // `EditProfileObserver` receives results on the main thread.
                                // `ProductFieldClearer` runs from `doFinally` on success, error or
                                // disposal.
                                viewModel.accountManager.getOccupations().subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(SchedulerProvider.mainThread())
                                        .doFinally(new ProductFieldClearer(viewModel, 0))
                                        .subscribe(viewModel.occupationsObserver);
                            }
                            Dialog progressDialog = activity.progressDialog;
                            // The progress dialog is shown only if it exists and is not already
                            // showing, which avoids a second `show()` call on an open dialog.
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                activity.progressDialog.show();
                            }
                        }
                    }
                    // Sits outside the connectivity check, so it runs after every occupation
                    // click, including offline ones.
                    activity.refreshOccupationState();
                    break;
                }
            case 1:
                {
                    activity.clearFieldFocus();
                    if (!LinkUtils.isNetworkConnected(activity.viewModel.context)) {
                        activity.showMessage(LinkUtils.getLocalizedResources(activity).getString(R.string.no_internet_connection));
                    } else {
                        // Builds the country dialog holder, whose `d` list holds the
                        // `CountrySelection` rows the checks below rely on.
                        activity.initCountryDialog();
                        androidx.constraintlayout.motion.widget.h0_2 countryDialog = activity.countryDialog;
                        if (countryDialog != null) {
                            ArrayList countries = (ArrayList) countryDialog.d;
                            if (countries != null && countries.size() > 0) {
                                if (activity.viewModel.locale.getSelectedCountry() != null) {
                                    UserProfileViewModel viewModel = activity.viewModel;
                                    List<Country> countryList = viewModel.locale.getCountryList();
                                    int index = -1;
                                    if (viewModel.locale.getSelectedCountry() != null && countryList != null) {
                                        for (int i = 0; i < countryList.size(); i++) {
                                            // A country matches only when both its ISO code and
                                            // its name equal the selected country's, ignoring
                                            // case. For example, a selected "de"/"Germany" matches
                                            // a list entry "DE"/"germany", but not
                                            // "DE"/"Deutschland".
                                            if (countryList.get(i).getIsoCountryCode()
                                                    .equalsIgnoreCase(viewModel.locale.getSelectedCountry().getIsoCountryCode())
                                                    && countryList.get(i).getName()
                                                    .equalsIgnoreCase(viewModel.locale.getSelectedCountry().getName())) {
                                                index = i;
                                                break;
                                            }
                                        }
                                    }
                                    if (index != -1) {
                                        activity.initLanguageDialog();
                                        androidx.constraintlayout.motion.widget.h0_2 dialogHolder = activity.countryDialog;
                                        // Mark only the selected country and scroll to it
                                        Iterator iterator = ((ArrayList) dialogHolder.d).iterator();
                                        // Every row is unselected first, so exactly one row ends
                                        // up marked, at the matched index. The adapter is then
                                        // notified and the list scrolled so that row is visible.
                                        while (iterator.hasNext()) {
                                            ((CountrySelection) iterator.next()).selected = false;
                                        }
                                        ((CountrySelection) ((ArrayList) dialogHolder.d).get(index)).selected = true;
                                        ((CategoryAdapter) dialogHolder.f).g();
                                        ((RecyclerView) dialogHolder.o).scrollToPosition(index);
                                    }
                                }
                                ((com.afollestad.materialdialogs.k_2) activity.countryDialog.g).show();
                                return;
                            }
                        }
                        // Reached when the country dialog is missing or its list is empty. It sets
                        // `flagThree` and calls `fetchLocaleData` instead of showing anything.
                        activity.flagThree = true;
                        activity.fetchLocaleData();
                    }
                    break;
                }
            // Language branch, used for every `type` other than 0 and 1.
            default:
                {
                    activity.clearFieldFocus();
                    if (!LinkUtils.isNetworkConnected(activity.viewModel.context)) {
                        activity.showMessage(LinkUtils.getLocalizedResources(activity).getString(R.string.no_internet_connection));
                    } else {
                        activity.initLanguageDialog();
                        com.afollestad.materialdialogs.k_2 languageDialog = activity.languageDialog;
                        if (languageDialog != null) {
                            ArrayList items = languageDialog.e.l;
                            if (items != null && items.size() > 0) {
                                if (activity.viewModel.locale.getSelectedLanguage() != null) {
                                    UserProfileViewModel viewModel = activity.viewModel;
                                    Language selectedLanguage = viewModel.locale.getSelectedLanguage();
                                    // Candidates come from the languages of the selected country,
                                    // so the preselected index refers to that list.
                                    List<Language> languagesListForCountrySelected = viewModel.locale.getLanguagesListForCountrySelected();
                                    int index = -1;
                                    if (selectedLanguage != null && languagesListForCountrySelected != null) {
                                        for (int i = 0; i < languagesListForCountrySelected.size(); i++) {
                                            // Only names are compared, ignoring case. The first
                                            // equal name wins, so with duplicate names the earlier
                                            // entry is preselected.
                                            if (languagesListForCountrySelected.get(i).getName()
                                                    .equalsIgnoreCase(selectedLanguage.getName())) {
                                                index = i;
                                                break;
                                            }
                                        }
                                    }
                                    if (index != -1) {
                                        activity.initLanguageDialog();
                                        activity.languageDialog.e(index);
                                    }
                                }
                                // Shown whether or not a match was found. The `return` keeps the
                                // fetch below from running.
                                activity.languageDialog.show();
                                return;
                            }
                        }
                        // Reached when the language dialog is missing or empty. It sets `flagOne`
                        // and loads locale data in place of opening the dialog.
                        activity.flagOne = true;
                        activity.fetchLocaleData();
                    }
                    break;
                }
        }
    }
}
