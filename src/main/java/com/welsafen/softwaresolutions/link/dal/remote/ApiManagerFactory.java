/*
 * Builds, on each get() call, an object that pairs the OAuth API client with the account manager.
 * The order of the two constructor arguments fixes which object it builds, so the two overloads
 * are not interchangeable even though they take the same types.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiServiceProvider;
import api.LinkServicesOAuthClient;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter;

public final class ApiManagerFactory implements dagger.internal.b_2 {
    /**
     * Set only by the constructors: 0 from (presenter, provider) yields ApiManagerPair, and 1 from
     * (provider, presenter) yields AccountOAuthHolder.
     */
    public final int caseId;
    public final ApiServiceProvider apiServiceProvider;
    public final ToolRegistrationPresenter managerProvider;

    public ApiManagerFactory(ToolRegistrationPresenter managerProvider, ApiServiceProvider apiServiceProvider){
        this.caseId=0;
        this.managerProvider = managerProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public ApiManagerFactory(ApiServiceProvider apiServiceProvider, ToolRegistrationPresenter managerProvider){
        this.caseId=1;
        this.apiServiceProvider = apiServiceProvider;
        this.managerProvider = managerProvider;
    }

    @Override
    public final java.lang.Object get() {
        switch (caseId){
            case 0:
                // The account manager is read straight from the presenter's field, while the
                // client comes from the provider's get() on every call.
                AccountManager am = (AccountManager) this.managerProvider.accountManager;
                LinkServicesOAuthClient api = (LinkServicesOAuthClient) this.apiServiceProvider.get();
                return new ApiManagerPair(api, am);
            default:
                ApiServiceProvider aSP = this.apiServiceProvider;
                ToolRegistrationPresenter aMP = this.managerProvider;
                LinkServicesOAuthClient apiService = (LinkServicesOAuthClient) aSP.get();
                AccountManager manager = (AccountManager) aMP.accountManager;
                return new AccountOAuthHolder(apiService, manager);
        }
    }
}
