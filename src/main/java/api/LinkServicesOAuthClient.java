package api;

import com.welsafen.softwaresolutions.link.webservices.LinkServicesOAuth;

import network.RetrofitProvider;

/**
 * The signed-in user's web services: LinkServicesOAuth on the services base URL. Its requests
 * carry the OAuth token (http.HttpInterceptor).
 */
public final class LinkServicesOAuthClient {
    public final RetrofitProvider provider;
    public final LinkServicesOAuth api;

    public LinkServicesOAuthClient(RetrofitProvider provider) {
        this.provider = provider;
        this.api = provider.retrofit.create(LinkServicesOAuth.class);
    }

    public LinkServicesOAuth getApi() {
        return api;
    }

    public LinkServicesOAuth get() {
        return getApi();
    }

    public LinkServicesOAuth getService() {
        return getApi();
    }

    public LinkServicesOAuth apiService() {
        return getApi();
    }
}
