package network;

import com.welsafen.softwaresolutions.link.webservices.LinkSupportDocumentsService;

import retrofit2.Retrofit;

/**
 * Downloads support documents; the caller creates the service from the Retrofit instance on first
 * use.
 */
public final class SupportDocumentsClient {
    public final Retrofit retrofit;
    public LinkSupportDocumentsService service;

    public SupportDocumentsClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }
}
