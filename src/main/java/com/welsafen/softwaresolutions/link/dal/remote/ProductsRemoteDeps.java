/*
 * Immutable bundle of the API service, account manager and status reporter for product list
 * requests, built when RemoteDependencyFactory's n is 1 and read by ProductsPageLoader.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiService;
import app.report.ToolStatusReporter;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

public final class ProductsRemoteDeps {
    public final ApiService apiService;
    public final AccountManager manager;
    public final ToolStatusReporter errorHandler;

    public ProductsRemoteDeps(ApiService apiService, AccountManager manager, ToolStatusReporter errorHandler){
        this.apiService = apiService;
        this.manager = manager;
        this.errorHandler = errorHandler;
    }
}
