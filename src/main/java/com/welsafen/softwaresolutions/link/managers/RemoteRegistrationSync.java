/*
 * Fetches the server's registrations for one product id and serial number, retrying through the
 * manager's retry handler. It maps the response DTOs to ProductRegistration objects and passes
 * each batch to syncFromServer as it arrives. Its input is ignored, so any emitted value can start
 * it; RegistrationOperation uses it after an HTTP 409, with forceSync true.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.dal.remote.ProductRegistrationsRemote;

import org.joda.time.DateTime;

import functions.Function2;

public final class RemoteRegistrationSync implements Function2 {

    public final int productId;

    public final String serialNumber;

    public final boolean forceSync;

    public final ProductRegistrationManager repository;

    public RemoteRegistrationSync(ProductRegistrationManager productRegistrationManager, boolean forceSync, int productId, String serialNumber){
        this.repository = productRegistrationManager;
        this.forceSync = forceSync;
        this.productId = productId;
        this.serialNumber = serialNumber;

    }
    @Override
    public final Object apply(Object obj) {
        ProductRegistrationManager manager = this.repository;
        AccountManager syncHelper = manager.syncHelper;
        String localeCode = syncHelper.getLocaleCode();
        ProductRegistrationsRemote remoteClient = manager.remoteClient;
        // Read on each apply call, not at construction, so a reused instance gets the manager's
        // value at that time.
        DateTime serverTime = manager.getServerTime();

        return remoteClient
                .fetchAllRegistrations(forceSync, serverTime, localeCode, productId, serialNumber)
                .retryWhen(syncHelper.retryHandler)
                .map(new ProductRegistrationMapper(manager, 2))
                .doOnNext(new ProductRegistrationMapper(manager, 3));

    }
}
