/*
 * Builds, on each get() call, a remote source that pairs an OAuth API client with the status
 * reporter, chosen by n: ProductRegistrationsRemote for 0, ProductRemoteData for 1,
 * BleToolsRemoteSource for 2 and ErrorHandlingRemote for any other value. Both parts come from
 * their providers' get() at call time, the client first and then the reporter.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiServiceProvider;
import api.LinkServicesOAuthClient;
import providers.ErrorHandlerProvider;
import app.report.ToolStatusReporter;

public final class RemoteSourceProviderFactory implements dagger.internal.b_2 {
    /**
     * Set once from the constructor's kind argument; values outside 0 to 2 select
     * ErrorHandlingRemote.
     */
    public final int n;
    public final ApiServiceProvider apiServiceProvider;
    public final ErrorHandlerProvider errorHandlerProvider;

    public RemoteSourceProviderFactory(ApiServiceProvider apiServiceProvider, ErrorHandlerProvider errorHandlerProvider, int kind){
        this.n=kind;
        this.apiServiceProvider = apiServiceProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }


    @Override
    public final java.lang.Object get() {
        switch (n){
            case 0:
                ApiServiceProvider apiServiceProvider = this.apiServiceProvider;
                ErrorHandlerProvider errorHandlerProvider = this.errorHandlerProvider;
                LinkServicesOAuthClient apiService = (LinkServicesOAuthClient) apiServiceProvider.get();
                ToolStatusReporter errorHandler = (ToolStatusReporter) errorHandlerProvider.get();
                // This source backs the paged registration fetch and its HTTP error logging.
                return new ProductRegistrationsRemote(apiService, errorHandler);
            case 2:
                ApiServiceProvider apiServiceProvider2 = this.apiServiceProvider;
                ErrorHandlerProvider errorHandlerProvider2 = this.errorHandlerProvider;
                LinkServicesOAuthClient apiService2 = (LinkServicesOAuthClient) apiServiceProvider2.get();
                ToolStatusReporter errorHandler2 = (ToolStatusReporter) errorHandlerProvider2.get();
                // The BLE tools source keeps this same client in two fields, apiService and
                // apiClient.
                return new BleToolsRemoteSource(apiService2, errorHandler2);
            case 1:
                ApiServiceProvider apiServiceProvider1 = this.apiServiceProvider;
                ErrorHandlerProvider errorHandlerProvider1 = this.errorHandlerProvider;
                LinkServicesOAuthClient apiService1 = (LinkServicesOAuthClient) apiServiceProvider1.get();
                ToolStatusReporter errorHandler1 = (ToolStatusReporter) errorHandlerProvider1.get();
                return new ProductRemoteData(apiService1, errorHandler1);
            default:
                // Java evaluates arguments left to right, so the client is still fetched before
                // the reporter.
                return new ErrorHandlingRemote((LinkServicesOAuthClient) this.apiServiceProvider.get(), (ToolStatusReporter) this.errorHandlerProvider.get());
        }
    }
}
