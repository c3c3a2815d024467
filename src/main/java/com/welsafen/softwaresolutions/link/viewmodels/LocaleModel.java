/*
 * Keeps a list of Country entries, where each entry pairs an ISO country code with a language,
 * plus the selected country and language. autoFillCountryAndLanguageFields picks a selection from
 * the device's default locale. The selection setters keep country and language consistent by
 * looking them up in the list, then call reset() on the registered ResettableState listener. The
 * list of languages for a country is derived from all entries that share that country's ISO code.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.Country;
import com.welsafen.softwaresolutions.link.model.Language;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Holds the list of countries and the selected country and language.
 */
public class LocaleModel implements Serializable {

    /******************************************************************************************
     *  Constants
     *****************************************************************************************/

    public static final String ENGLISH_ISO_LANGUAGE_CODE = "en";
    /**
     * Used when the device locale reports an empty country.
     */
    public static final String DEFAULT_COUNTRY_CODE = "US";
    /**
     * Returned by getCurrency when the locale is null, has no currency, or the lookup throws.
     */
    public static final String DEFAULT_CURRENCY = "USD";

    /******************************************************************************************
     *  Instance data
     *****************************************************************************************/

    public final String TAG = getClass().getSimpleName();
    /**
     * Starts empty, so lookups on a model built with no arguments return null or an empty list
     * instead of throwing.
     */
    private List<Country> mCountryList = new ArrayList<>();
    private Language mSelectedLanguage;
    private Country mSelectedCountry;

    /**
     * Notified after every setSelectedCountry or setSelectedLanguage call, even when the country
     * passed in is null.
     */
    private ResettableState mModelChangedListener;

    /******************************************************************************************
     *  Construction
     *****************************************************************************************/

    public LocaleModel() {
    }

    /**
     * LocaleModel constructor.
     *
     * @param countries - List of Country objects.
     * @param language - Language for the selected country.
     * @param selectedCountry - Selected country object.
     */
    public LocaleModel(List<Country> countries, Language language,
                       Country selectedCountry) {
        // The list reference is stored as given, so later changes to the caller's list show up in
        // every lookup.
        mCountryList = countries;
        mSelectedLanguage = language;
        mSelectedCountry = selectedCountry;
    }

    /******************************************************************************************
     *  Public Interface
     *****************************************************************************************/

    /**
     * Automatically select the country and language given the device's current locale.
     */
    public void autoFillCountryAndLanguageFields() {

        String countryCode = DEFAULT_COUNTRY_CODE;

        if (!Locale.getDefault().getCountry().isEmpty()) {
            countryCode = Locale.getDefault().getCountry();
        }

        /* Map the country code NB to NO */
        if (countryCode.equalsIgnoreCase("NB")) {
            countryCode = "NO";
        }

        // First tries the device language exactly. With locale fr_CA this looks for ("CA","fr"),
        // and if that entry is missing it falls back to ("CA","en"). If neither exists, the
        // selection is left as it was and the listener is not notified.
        final Country retrievedCountry = getCountryWithIsoCountryCodeAndIsoLanguageCode(countryCode,
                Locale.getDefault().getLanguage());

        if (retrievedCountry != null) {
            setSelectedCountry(retrievedCountry);
        } else {
            final Country defaultCountry = getCountryWithIsoCountryCodeAndIsoLanguageCode(countryCode,
                    LocaleModel.ENGLISH_ISO_LANGUAGE_CODE);
            if(defaultCountry!=null) {
                setSelectedCountry(defaultCountry);
            }
        }

    }

    public List<Country> getCountryList() {
        return mCountryList;
    }

    /**
     * This method is used to get matching country from the list with given iso code and iso language code
     *
     * @param iSOCountryCode  iso country code to match
     * @param iSOLanguageCode iso language code to match
     * @return matched country, or null if none matches
     */
    public Country getCountryWithIsoCountryCodeAndIsoLanguageCode(String iSOCountryCode, String iSOLanguageCode) {

        // Linear search in list order: null entries are skipped, the first entry whose codes match
        // ignoring case wins, so "us" matches "US".
        for (final Country c : mCountryList) {

            if (c == null) continue;

            if (c.getIsoCountryCode().equalsIgnoreCase(iSOCountryCode)
                    && c.getIsoLanguageCode().equalsIgnoreCase(iSOLanguageCode)) {

                return c;
            }
        }

        return null;
    }

    /**
     * Currency.getInstance throws for a locale without a supported country, such as plain "en",
     * and may return null when a region has no currency. Both cases end in "USD". Locale.GERMANY
     * gives "EUR".
     */
    public String getCurrency(final Locale locale) {

        String currency = DEFAULT_CURRENCY;

        try {
            if (locale != null) {
                final Currency retrievedCurrency = Currency.getInstance(locale);

                if (retrievedCurrency != null) {
                    currency = retrievedCurrency.getCurrencyCode();
                }
            }

        } catch (Exception e) {
        }
        return currency;
    }

    /**
     * Matches by name, ignoring case, among the languages built for the selected country. With no
     * country selected, that list is empty and the result is null.
     */
    public Language getLanguageForCountrySelected(final String language) {
        final List<Language> availableLanguages = getLanguagesListForCountrySelected();

        for (final Language l : availableLanguages) {
            if (l == null) continue;
            if (l.getName().equalsIgnoreCase(language)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Builds a new list of new Language objects on each call. With entries (CA,en), (CA,fr) and
     * (US,en) and a CA entry selected, it returns two languages in list order.
     */
    public List<Language> getLanguagesListForCountrySelected() {
        final List<Language> languageList = new ArrayList<Language>();

        if (mSelectedCountry != null) {
            for (final Country c : mCountryList) {
                if (c == null) continue;
                if (c.getIsoCountryCode().equalsIgnoreCase(mSelectedCountry.getIsoCountryCode())) {
                    final Language l = new Language(c.getLanguageName(),c.getIsoLanguageCode());
                    languageList.add(l);
                }
            }
        }
        return languageList;
    }

    public Country getSelectedCountry() {
        return mSelectedCountry;
    }

    public Language getSelectedLanguage() {
        return mSelectedLanguage;
    }

    public void setCountryList(List<Country> countryList){
        this.mCountryList = countryList;
    }

    public void setModelChangedListener(ResettableState listener) {
        mModelChangedListener = listener;
    }

    /**
     * A null argument keeps the current selection but still fires reset. The language is found by
     * matching the country's language name against the languages built for its country code, and
     * it becomes null when none matches.
     */
    public void setSelectedCountry(Country selectedCountry) {
        if (selectedCountry != null) {
            mSelectedCountry = selectedCountry;
            mSelectedLanguage = getLanguageForCountrySelected(selectedCountry.getLanguageName());
        }
        if (mModelChangedListener != null) {
            mModelChangedListener.reset();
        }
    }

    /**
     * Swaps the selected country for the entry with the same country code and the new language
     * code. If the selected country is (CH,de) and the new code is "it", it becomes the (CH,it)
     * entry, or null if no such entry exists. A non-null language is required whenever a country
     * is selected.
     */
    public void setSelectedLanguage(Language language) {
        mSelectedLanguage = language;
        if (mSelectedCountry != null) {
            mSelectedCountry = getCountryWithIsoCountryCodeAndIsoLanguageCode(
                    mSelectedCountry.getIsoCountryCode(),
                    language.getCode());
        }
        if (mModelChangedListener != null) {
            mModelChangedListener.reset();
        }
    }


    /**
     * Static form of the instance lookup that searches a caller-supplied list, with the same
     * first-match, ignore-case and null-skip rules.
     */
    public static Country getCountryWithIsoCountryCodeAndIsoLanguageCode(List<Country> countries,String iSOCountryCode, String iSOLanguageCode) {

        for (final Country c : countries) {

            if (c == null) continue;

            if (c.getIsoCountryCode().equalsIgnoreCase(iSOCountryCode)
                    && c.getIsoLanguageCode().equalsIgnoreCase(iSOLanguageCode)) {

                return c;
            }
        }

        return null;
    }
}
