/*
 * Wraps a single LinkServicesOAuthClient in a public final field that the constructor sets once.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.LinkServicesOAuthClient;

public final class ApiHolder {
    public final LinkServicesOAuthClient apiService;

    public ApiHolder(LinkServicesOAuthClient apiService) {
        this.apiService = apiService;
    }
}
