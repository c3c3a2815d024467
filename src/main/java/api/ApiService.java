package api;

import com.welsafen.softwaresolutions.link.webservices.LinkServices;

import network.RetrofitProvider;

/**
 * The product, support and service-center web services: LinkServices on the services base URL.
 */
public final class ApiService {
    public final RetrofitProvider provider;
    public final LinkServices api;

    public ApiService(RetrofitProvider provider) {
        this.provider = provider;
        this.api = provider.retrofit.create(LinkServices.class);
    }

    public LinkServices getApi() {
        return api;
    }

    public LinkServices service() {
        return getApi();
    }
}
