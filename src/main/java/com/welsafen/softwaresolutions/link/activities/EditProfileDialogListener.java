/*
 * Receives choices from the profile screen's selection dialogs and writes them to both the
 * activity's fields and the view model. A country pick stores the country and validates it. List
 * picks are routed by `type`: 1 handles languages and any other value handles occupations. Dialog
 * dismissals are forwarded to the activity.
 */
package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.customViews.ViewModelSelectionListener;
import com.welsafen.softwaresolutions.link.model.Language;
import com.welsafen.softwaresolutions.link.viewmodels.CountrySelection;
import com.welsafen.softwaresolutions.link.viewmodels.Occupation;
import com.welsafen.softwaresolutions.link.viewmodels.UserProfileViewModel;

import java.util.Iterator;

public final class EditProfileDialogListener implements ViewModelSelectionListener, com.afollestad.materialdialogs.i_2, com.afollestad.materialdialogs.j_2 {
    public final int type;
    public final EditUserProfileActivity activity;

    public EditProfileDialogListener(EditUserProfileActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Ignores `type`. It stores the chosen country in the view model's locale, copies its name
     * into the field, validates the country and closes the progress dialog.
     */
    @Override
    public void onViewModelSelected(CountrySelection selection) {
        EditUserProfileActivity activity = this.activity;
        activity.viewModel.locale.setSelectedCountry(selection.country);
        activity.countryEditText.setText(selection.country.getName());
        activity.validateCountry();
        activity.dismissProgressDialog();
    }

    @Override
    public void c(int which, CharSequence text) {
        EditUserProfileActivity activity = this.activity;
        switch (this.type) {
            case 1:
                // `which` of -1 means no item was chosen, and both branches then leave the field
                // and model untouched.
                if (which != -1) {
                    activity.languageEditText.setText(text);
                    // The position is used directly as an index into the selected country's
                    // language list. The dialog items must therefore be in the same order as that
                    // list, or the wrong language is stored.
                    Language selectedLanguage = activity.viewModel.locale.getLanguagesListForCountrySelected().get(which);
                    activity.viewModel.locale.setSelectedLanguage(selectedLanguage);
                }
                break;
            default:
                if (which != -1) {
                    activity.occupationEditText.setText(text);
                    UserProfileViewModel viewModel = activity.viewModel;
                    // Occupations are matched on the chosen text, ignoring case, rather than by
                    // position. The first match is stored, and if none matches,
                    // `selectedOccupation` becomes null while the field still shows the text.
                    String name = text.toString();
                    // First occupation whose name matches the chosen entry, or null
                    Occupation selectedOccupation = null;
                    Iterator iterator = viewModel.occupations.iterator();
                    while (iterator.hasNext()) {
                        Occupation occupation = (Occupation) iterator.next();
                        if (occupation != null && occupation.getName().equalsIgnoreCase(name)) {
                            selectedOccupation = occupation;
                            break;
                        }
                    }
                    activity.selectedOccupation = selectedOccupation;
                }
                break;
        }
    }

    @Override
    public void d(com.afollestad.materialdialogs.k_2 dialog) {
        EditUserProfileActivity activity = this.activity;
        // Both branches make the same call, so every dismissal reaches
        // `onSelectionDialogDismissed` whatever the `type`.
        switch (this.type) {
            case 2:
                activity.onSelectionDialogDismissed();
                break;
            default:
                activity.onSelectionDialogDismissed();
                break;
        }
    }
}
