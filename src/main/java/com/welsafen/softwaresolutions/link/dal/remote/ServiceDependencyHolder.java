/*
 * Mutable bundle of the API service, account manager and status reporter; RemoteDependencyFactory
 * fills it by field assignment in its default branch.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiService;
import app.report.ToolStatusReporter;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

public final class ServiceDependencyHolder {
    public ApiService apiService;
    public AccountManager manager;
    public ToolStatusReporter errorHandler;
}
