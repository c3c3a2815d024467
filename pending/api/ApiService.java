package api;

import com.welsafen.softwaresolutions.link.webservices.LinkServices;

import network.RetrofitProvider;

/**
 * The product, support and service-center web services: LinkServices on the services base URL,
 * created on first use.
 */
public final class ApiService {
    public final RetrofitProvider provider;
    public LinkServices api;

    public ApiService(RetrofitProvider provider) {
        this.provider = provider;
    }

    public LinkServices getApi() {
        if (api == null) {
            api = provider.retrofit.create(LinkServices.class);
        }
        return api;
    }

    public LinkServices service() {
        return getApi();
    }
}
