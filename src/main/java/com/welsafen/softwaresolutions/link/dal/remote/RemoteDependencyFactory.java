/*
 * Builds, on each get() call, one of three dependency bundles for remote requests, chosen by n:
 * ProductCategoriesDeps for 0, ProductsRemoteDeps for 1, and a ServiceDependencyHolder for any
 * other value. Every branch fetches the API service and status reporter through their providers'
 * get() and reads the account manager straight from the presenter's accountManager field. The
 * three-argument constructor fixes n at 2, so it always yields the holder.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiService;
import api.ApiServiceProvider;
import providers.ErrorHandlerProvider;
import app.report.ToolStatusReporter;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter;

public final class RemoteDependencyFactory implements dagger.internal.b_2 {
    /**
     * Values other than 0 and 1, such as 2, fall to the default branch.
     */
    public final int n;
    public final ApiServiceProvider apiServiceProvider;
    public final ToolRegistrationPresenter managerProvider;
    public final ErrorHandlerProvider errorHandlerProvider;

    public RemoteDependencyFactory(ApiServiceProvider apiServiceProvider, ToolRegistrationPresenter managerProvider, ErrorHandlerProvider errorHandlerProvider, int n1){
        this.n=n1;
        this.apiServiceProvider = apiServiceProvider;
        this.managerProvider = managerProvider;
        this.errorHandlerProvider = errorHandlerProvider;
    }

    /**
     * Argument order differs from the four-argument constructor: here the error handler provider
     * comes second.
     */
    public RemoteDependencyFactory(ApiServiceProvider apiServiceProvider, ErrorHandlerProvider errorHandlerProvider, ToolRegistrationPresenter managerProvider){
        this.n=2;
        this.apiServiceProvider = apiServiceProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.managerProvider = managerProvider;
    }


    @Override
    public final java.lang.Object get() {
        ServiceDependencyHolder serviceDependencies;
        switch (n){
            case 1:
                ApiServiceProvider aSP = this.apiServiceProvider;
                ToolRegistrationPresenter aMP = this.managerProvider;
                ErrorHandlerProvider eHP = this.errorHandlerProvider;
                // The cast fails with ClassCastException at run time if the provider supplies
                // anything other than an ApiService.
                ApiService apiService = (ApiService) aSP.get();
                AccountManager manager = (AccountManager) aMP.accountManager;
                ToolStatusReporter errorHandler = (ToolStatusReporter) eHP.get();
                return new ProductsRemoteDeps(apiService, manager, errorHandler);
            // Same steps as case 1, but the bundle is typed for product category requests.
            case 0:
                ApiServiceProvider apiServiceProvider = this.apiServiceProvider;
                ToolRegistrationPresenter accountManagerProvider = this.managerProvider;
                ErrorHandlerProvider errorHandlerProvider = this.errorHandlerProvider;
                ApiService apiService2 = (ApiService) apiServiceProvider.get();
                AccountManager manager2 = (AccountManager) accountManagerProvider.accountManager;
                ToolStatusReporter errorHandler2 = (ToolStatusReporter) errorHandlerProvider.get();
                return new ProductCategoriesDeps(apiService2, manager2, errorHandler2);
            default:
                ApiServiceProvider apiServiceProvider1 = this.apiServiceProvider;
                ErrorHandlerProvider errorHandlerProvider1 = this.errorHandlerProvider;
                ToolRegistrationPresenter toolRegistrationPresenter = this.managerProvider;
                ApiService apiService3 = (ApiService) apiServiceProvider1.get();
                ToolStatusReporter errorHandler3 = (ToolStatusReporter) errorHandlerProvider1.get();
                AccountManager manager3 = (AccountManager) toolRegistrationPresenter.accountManager;
                // The holder takes no constructor arguments and has mutable fields, so it is
                // filled by assignment and returned only once all three fields are set.
                serviceDependencies = new ServiceDependencyHolder();
                serviceDependencies.apiService = apiService3;
                serviceDependencies.errorHandler = errorHandler3;
                serviceDependencies.manager = manager3;
                return serviceDependencies;

        }
    }
}
