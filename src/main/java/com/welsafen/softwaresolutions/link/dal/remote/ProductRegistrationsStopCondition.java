/*
 * Serves the registration paging twice: as the takeUntil predicate that stops after a short page,
 * and as the doOnError consumer that logs HTTP errors through the source's reporter.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import functions.Consumer2;
import functions.Predicate2;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductRegistrationsListDTO;

import retrofit2.HttpException;

public final class ProductRegistrationsStopCondition implements Predicate2, Consumer2 {
    public final ProductRegistrationsRemote source;

    public ProductRegistrationsStopCondition(ProductRegistrationsRemote source) {
        this.source=source;
    }

    @Override
    public void accept(java.lang.Object obj) {
        ProductRegistrationsRemote productRegistrationsRemote = this.source;
        productRegistrationsRemote.getClass();
        Throwable th = (Throwable) obj;
        if (th instanceof HttpException) {
            productRegistrationsRemote.errorHandler.logHttpError((HttpException) th);
        }
    }

    @Override
    public boolean test(java.lang.Object obj) {
        ProductRegistrationsRemote source = this.source;
        source.getClass();
        // takeUntil still emits the page that tests true; with exactly 200 registrations a third
        // page is requested, and paging ends only once a page holds under 100 entries.
        return ((ProductRegistrationsListDTO) obj).getProductRegistrations().size() < 100;
    }
}
