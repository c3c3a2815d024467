/*
 * Immutable bundle of an OAuth API client, the account manager and the status reporter, all set
 * once by the constructor and read through public final fields.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.LinkServicesOAuthClient;
import app.report.ToolStatusReporter;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

public final class RemoteDependencies {
    public final LinkServicesOAuthClient apiService;
    public final AccountManager manager;
    public final ToolStatusReporter errorHandler;

    public RemoteDependencies(LinkServicesOAuthClient apiService, AccountManager manager, ToolStatusReporter errorHandler) {
        this.apiService = apiService;
        this.manager = manager;
        this.errorHandler = errorHandler;
    }
}
