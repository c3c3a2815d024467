package com.welsafen.softwaresolutions.link.dal.remote;

/**
 * Requests the connected tool models that the backend supports, in the user's culture; the value
 * it is applied to only starts the request.
 */
public final class FetchModelsFunction implements functions.Function2 {
    public final RemoteDependencies remoteDataSource;

    public FetchModelsFunction(RemoteDependencies remoteDataSource) {
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object ignored) {
        RemoteDependencies remote = this.remoteDataSource;
        return remote.apiService.getApi().getSupportedConnectedToolModels(remote.manager.getLocaleCode());
    }
}
