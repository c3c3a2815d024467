/*
 * Immutable bundle of the API service, account manager and status reporter for product category
 * requests; RemoteDependencyFactory builds it when n is 0.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiService;
import app.report.ToolStatusReporter;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

public final class ProductCategoriesDeps {
    public final ApiService apiService;
    public final AccountManager manager;
    public final ToolStatusReporter errorHandler;

    public ProductCategoriesDeps(ApiService apiService, AccountManager manager, ToolStatusReporter errorHandler) {
        this.apiService = apiService;
        this.manager = manager;
        this.errorHandler = errorHandler;
    }
}
