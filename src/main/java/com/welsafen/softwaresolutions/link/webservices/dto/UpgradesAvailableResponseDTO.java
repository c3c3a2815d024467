package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;

/**
 * The newest app version for this platform, where to get it, whether it must be installed and what
 * it brings.
 */
public class UpgradesAvailableResponseDTO {
    private String latest_version_number;
    private String update_url;
    private boolean is_update_required;
    private ArrayList<String> features_included;

    public String getLatestVersionNumber() {
        return latest_version_number;
    }

    public String getUpdateUrl() {
        return update_url;
    }

    public boolean isUpdateRequired() {
        return is_update_required;
    }

    public ArrayList<String> getFeaturesIncluded() {
        return features_included;
    }
}
