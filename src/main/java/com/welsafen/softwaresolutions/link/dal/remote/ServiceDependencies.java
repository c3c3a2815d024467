/*
 * Mutable bundle of the API service, account manager and status reporter, filled by direct field
 * assignment.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiService;
import app.report.ToolStatusReporter;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

public final class ServiceDependencies {
    public ApiService apiService;
    public AccountManager manager;
    public ToolStatusReporter errorHandler;
}
