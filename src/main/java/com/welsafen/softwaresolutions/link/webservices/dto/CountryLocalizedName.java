/*
 * One localized naming of a country: the country and language names in one language, plus that
 * language's ISO code. Getters drop the localized_ prefix.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class CountryLocalizedName {
    private String localized_country_name, localized_language_name, iso_language_code;

    public String getCountryName() {
        return localized_country_name;
    }

    public String getIsoLanguageCode() {
        return iso_language_code;
    }

    public String getLanguageName() {
        return localized_language_name;
    }
}
