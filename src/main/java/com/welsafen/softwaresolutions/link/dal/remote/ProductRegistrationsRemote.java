package com.welsafen.softwaresolutions.link.dal.remote;

import api.LinkServicesOAuthClient;
import io.reactivex.rxjava3.core.Observable;
import app.report.ToolStatusReporter;
import org.joda.time.DateTime;

public final class ProductRegistrationsRemote {

    public final LinkServicesOAuthClient apiService;
    public final ToolStatusReporter errorHandler;

    public ProductRegistrationsRemote(LinkServicesOAuthClient apiService, ToolStatusReporter errorHandler){
        this.apiService = apiService;
        this.errorHandler = errorHandler;
    }

    /**
     * Requests registration pages one after another until a page holds fewer than 100 entries, and collects them.
     */
    /** Every page of the account's registrations (fetchAllRegistrations), as the registration sync asks. */
    public final Observable requestRegistrations(boolean activeOnly, DateTime date, String culture, int productId, String serialNumber) {
        return fetchAllRegistrations(activeOnly, date, culture, productId, serialNumber);
    }

    public final Observable fetchAllRegistrations(boolean activeOnly, DateTime date, String culture, int productId, String serialNumber) {
        // concatMap requests pages strictly in order, so no page after the short one is fetched.
        // range only bounds the page count at Integer.MAX_VALUE. An error that survives the
        // per-page retry ends the whole fetch.
        return Observable.range(1, Integer.MAX_VALUE).concatMap(new ProductRegistrationsPageMapper(this, activeOnly, date, culture, productId, serialNumber)).takeUntil(new ProductRegistrationsStopCondition(this)).collect(new ListSupplier(1), new RemoteResponseMapper(4)).toObservable();
    }
}
