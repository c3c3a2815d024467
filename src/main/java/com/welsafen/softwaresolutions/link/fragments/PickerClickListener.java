/*
 * Handles taps on the country and language picker fields of an InputFragment: type 0 opens the
 * country picker, and any other type opens the language picker. Both need a network connection. If
 * a picker's list is not loaded yet, the fragment gets a pending flag and loadData is called
 * instead of showing anything. Once the list is ready, the view model's current selection is
 * looked up and, if found, marked in the picker before its dialog is shown.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import androidx.constraintlayout.motion.widget.h0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.k_2;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.model.Country;
import com.welsafen.softwaresolutions.link.model.Language;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.CountrySelection;

import adapters.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public final class PickerClickListener implements View.OnClickListener {
    public final int type;
    public final InputFragment owner;

    public PickerClickListener(InputFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                if (!LinkUtils.isNetworkConnected(owner.viewModel.application)) {
                    owner.showAlert(LinkUtils.getLocalizedResources(owner.requireContext()).getString(R.string.no_internet_connection));
                } else {
                    h0_2 countryDialog = owner.motionLayout;

                    if (countryDialog == null) {
                        // The flag records that the picker was asked for while its data was not
                        // there.
                        owner.showCountryPickerPending = true;
                        owner.loadData();
                    } else {
                        ArrayList countryList = (ArrayList) countryDialog.d;

                        if (countryList != null && countryList.size() > 0) {
                            // pos stays -1 when nothing is selected, the view model's list is
                            // null, or no entry matches.
                            int pos = -1;

                            if (owner.viewModel.countrySelection.getSelectedCountry() != null) {
                                Country selected = owner.viewModel.countrySelection.getSelectedCountry();
                                List<Country> availableCountries = owner.viewModel.countrySelection.getCountryList();

                                if (selected != null && availableCountries != null) {
                                    for (int j = 0; j < availableCountries.size(); ++j) {
                                        // An entry matches only if ISO code, name and language
                                        // name all agree, ignoring case, and the first match wins.
                                        // For example, if the selection equals the third entry,
                                        // pos becomes 2.
                                        if (availableCountries.get(j).getIsoCountryCode().equalsIgnoreCase(selected.getIsoCountryCode()) && availableCountries.get(j).getName().equalsIgnoreCase(selected.getName()) && availableCountries.get(j).getLanguageName().equalsIgnoreCase(selected.getLanguageName())) {
                                            pos = j;
                                            break;
                                        }
                                    }
                                }

                                // A match clears the fragment's country and language and resets
                                // every item's flag. It then marks the item at pos, redraws that
                                // row and scrolls the list to it. With no match the dialog opens
                                // unchanged.
                                if (pos != -1) {
                                    owner.clearCountryAndLanguage();
                                    h0_2 picker = owner.motionLayout;

                                    for (CountrySelection item : ((ArrayList<CountrySelection>) picker.d)) {
                                        item.selected = false;
                                    }

                                    ((ArrayList<CountrySelection>) picker.d).get(pos).selected = true;
                                    ((CategoryAdapter) picker.f).notifyItemChanged(pos);
                                    ((RecyclerView) picker.o).scrollToPosition(pos);
                                }
                            }

                            ((k_2) owner.motionLayout.g).show();
                        } else {
                            // The picker exists but its list is null or empty, so it is handled
                            // like a picker that has not been built.
                            owner.showCountryPickerPending = true;
                            owner.loadData();
                        }
                    }
                }

                // Runs after every outcome, including the offline alert.
                owner.countryInput.clearFocus();
                break;
            default:
                if (!LinkUtils.isNetworkConnected(owner.viewModel.application)) {
                    owner.showAlert(LinkUtils.getLocalizedResources(owner.requireContext()).getString(R.string.no_internet_connection));
                } else if (owner.languageDialog != null && owner.languageDialog.e.l != null && owner.languageDialog.e.l.size() > 0) {
                    int pos = -1;

                    if (owner.viewModel.countrySelection.getSelectedLanguage() != null) {
                        Language selectedLanguage = owner.viewModel.countrySelection.getSelectedLanguage();
                        List<Language> availableLanguages = owner.viewModel.countrySelection.getLanguagesListForCountrySelected();

                        if (selectedLanguage != null && availableLanguages != null) {
                            for (int i = 0; i < availableLanguages.size(); ++i) {
                                // Languages match on name alone, ignoring case, and the first
                                // match sets pos.
                                if (availableLanguages.get(i).getName().equalsIgnoreCase(selectedLanguage.getName())) {
                                    pos = i;
                                    break;
                                }
                            }
                        }

                        // The found index is passed to the dialog's e before it is shown; with no
                        // match the dialog shows as it was.
                        if (pos != -1) {
                            owner.clearCountryAndLanguage();
                            owner.languageDialog.e(pos);
                        }

                    }
                    owner.languageDialog.show();
                } else {
                    owner.showLanguagePickerPending = true;
                    owner.loadData();
                }

                // Even on the language path, it is the country input that loses focus.
                owner.countryInput.clearFocus();
                break;
        }
    }
}
