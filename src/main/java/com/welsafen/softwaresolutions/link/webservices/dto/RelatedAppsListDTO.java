/*
 * Wraps the related_apps list, started empty by the constructor so the getter does not return null
 * when nothing fills it.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class RelatedAppsListDTO {

    private List<RelatedAppsDTO> related_apps;

    public RelatedAppsListDTO() {
        related_apps = new ArrayList<>();
    }

    public List<RelatedAppsDTO> getRelatedApps() {
        return related_apps;
    }
}
