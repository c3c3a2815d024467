/*
 * Wraps the OAuth API client from the provider in one of three holder types chosen by caseId:
 * LinkOAuthClientHolder for 0, OAuthClientHolder for 1, ServicesOAuthHolder otherwise.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiServiceProvider;
import api.LinkServicesOAuthClient;

public final class RemoteSourceFactory implements dagger.internal.b_2 {
    public final int caseId;
    public final ApiServiceProvider apiServiceProvider;

    public RemoteSourceFactory(ApiServiceProvider apiServiceProvider, int n){
        this.caseId=n;
        this.apiServiceProvider=apiServiceProvider;
    }


    @Override
    public final java.lang.Object get() {
        switch (caseId){
            case 1:
                // Each call fetches the client anew from the provider, so every holder gets
                // whatever the provider returns at that moment.
                return new OAuthClientHolder((LinkServicesOAuthClient) this.apiServiceProvider.get());
            case 0:
                LinkServicesOAuthClient am = (LinkServicesOAuthClient) this.apiServiceProvider.get();
                return new LinkOAuthClientHolder(am);
            default:
                return new ServicesOAuthHolder((LinkServicesOAuthClient) this.apiServiceProvider.get());
        }
    }
}
