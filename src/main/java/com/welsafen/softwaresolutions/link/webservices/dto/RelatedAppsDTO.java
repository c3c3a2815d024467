/*
 * Describes one related app with its store links, English and translated descriptions, and icon
 * and identifier data for Android and iOS. Getters expose only the id, name, Play link, the two
 * descriptions, the Android package and one Android icon.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class RelatedAppsDTO {

    private int id;
    private String name;
    private String google_play_url;
    private String english_description;
    private String translated_description;
    private String description_iso_language_code;
    private String android_low_res_icon_url;
    private String android_package_name;
    private String android_high_res_icon_url;
    private String ios_low_res_icon_url;
    private String ios_high_res_icon_url;
    private String ios_url_scheme;
    private String ios_bundle_identifier;
    private String app_store_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGooglePlayUrl() {
        return google_play_url;
    }

    public String getEnglishDescription() {
        return english_description;
    }

    public String getTranslatedDescription() {
        return translated_description;
    }

    /**
     * Returns the low-resolution Android icon URL, not the high-resolution one.
     */
    public String getAndroidIconUrl() {
        return android_low_res_icon_url;
    }

    public String getAndroidPackageName() {
        return android_package_name;
    }
}
