package com.welsafen.softwaresolutions.link.managers;

import app.link.repository.PreferencesHolder;

public final class LocaleProvider {

    public final PreferencesHolder preferences;

    public LocaleProvider(PreferencesHolder preferences) {
        this.preferences = preferences;
    }

    /**
     * Builds a tag such as "en-US". A missing or empty stored code falls back per part, so
     * language "fr" with no country gives "fr-US".
     */
    public String getLocaleTag() {
        StringBuilder locale = new StringBuilder();
        String language = preferences.preferences.getString("language_code", "en");
        if (language == null || language.isEmpty()) {
            language = "en";
        }
        locale.append(language).append("-");
        String country = preferences.preferences.getString("country_code", "US");
        if (country == null || country.isEmpty()) {
            country = "US";
        }
        locale.append(country);
        return locale.toString();
    }

    /** The culture the server's error reports take: the locale tag, such as "en-US". */
    public String getCultureCode() {
        return getLocaleTag();
    }

    /** The same culture, as the registration screens' analytics name it. */
    public String getCulture() {
        return getCultureCode();
    }

}
