package com.welsafen.softwaresolutions.link.fragments;

import com.afollestad.materialdialogs.i_2;
import com.afollestad.materialdialogs.j_2;
import com.afollestad.materialdialogs.k_2;
import com.welsafen.softwaresolutions.link.model.Language;

/**
 * Listener for the language selection dialog.
 */
public final class LanguageDialogListener implements i_2, j_2 {

    /**
     * Every mode takes the same path in d.
     */
    public final int mode;
	public final CreateAccountFragment owner;

    public LanguageDialogListener(CreateAccountFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Language Selection callback
     * @param which - index of the selected language, -1 if none
     * @param text  - Language Name
     */
    @Override
    public void c(int which, CharSequence text) {
        CreateAccountFragment owner = this.owner;
        // -1 means nothing was chosen, so the text field and the selected language stay unchanged.
        // Otherwise which indexes the language list for the selected country.
        if (which != -1) {
            owner.languageInput.setText(text);
            Language selectedLanguage = (Language) owner.viewModel.locale.getLanguagesListForCountrySelected().get(which);
            owner.viewModel.locale.setSelectedLanguage(selectedLanguage);
        }
    }

    /**
     * onConfirmed of Language selection dialog
     */
    @Override
    public void d(k_2 dialog) {
        // Whatever the mode, confirming runs language validation.
        switch (mode) {
            default: {
                owner.validateLanguage();
            }
        }
    }
}
