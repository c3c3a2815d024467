/*
 * Serializable country entry that pairs ISO country and language codes with display names for the
 * country and its language. toString returns only the country name, so wherever the object is
 * turned into text the name is what appears, or null if it was never set.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;

public class Country implements Serializable {

    private String mIsoCountryCode;
    private String mIsoLanguageCode;
    private String mName;
    private String mLanguageName;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public Country() {
    }

    public String getIsoCountryCode() {
        return mIsoCountryCode;
    }

    public String getIsoLanguageCode() {
        return mIsoLanguageCode;
    }

    public String getLanguageName() {
        return mLanguageName;
    }

    public String getName() {
        return mName;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.mIsoCountryCode = isoCountryCode;
    }

    public void setIsoLanguageCode(String isoLanguageCode) {
        this.mIsoLanguageCode = isoLanguageCode;
    }

    public void setLanguageName(String languageName) {
        this.mLanguageName = languageName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String toString() { return mName; }

    /**
     * Takes the ISO codes and the display names in that order; the two ISO arguments come first,
     * so mixing up country and language only shows as wrong data, not as an error.
     */
    public Country(String isoCountryCode, String isoLanguageCode, String name, String languageName) {
        super();

        this.mIsoCountryCode = isoCountryCode;
        this.mIsoLanguageCode = isoLanguageCode;
        this.mName = name;
        this.mLanguageName = languageName;
    }
}
