package api;

import com.welsafen.softwaresolutions.link.webservices.LinkServicesOAuth;

import network.RetrofitProvider;

/**
 * The signed-in user's web services: LinkServicesOAuth on the services base URL, created on first
 * use. Its requests carry the OAuth token (http.HttpInterceptor).
 */
public final class LinkServicesOAuthClient {
    public final RetrofitProvider provider;
    public LinkServicesOAuth api;

    public LinkServicesOAuthClient(RetrofitProvider provider) {
        this.provider = provider;
    }

    public LinkServicesOAuth getApi() {
        if (api == null) {
            api = provider.retrofit.create(LinkServicesOAuth.class);
        }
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
