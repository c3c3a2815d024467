/*
 * Immutable pair of the OAuth API client and the account manager, built by ApiManagerFactory when
 * its caseId is 0.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.LinkServicesOAuthClient;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

public final class ApiManagerPair {
    public final AccountManager manager;
    public final LinkServicesOAuthClient apiService;

    public ApiManagerPair(LinkServicesOAuthClient apiService, AccountManager manager) {
        this.manager = manager;
        this.apiService = apiService;
    }
}
