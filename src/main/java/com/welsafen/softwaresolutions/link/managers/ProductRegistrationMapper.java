/*
 * Converts and stores product registrations for ProductRegistrationManager. As a function it turns
 * a list of RegisterProductResponseDTO into a new list of ProductRegistration, skipping null
 * entries. As a consumer it passes each registration in a list to syncFromServer.
 * RemoteRegistrationSync uses one instance in each role after a registration fetch, map first and
 * then doOnNext. Every kind takes the same path in both methods.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisterProductResponseDTO;

import java.util.ArrayList;
import java.util.List;

import functions.Consumer2;
import functions.Function2;

public final class ProductRegistrationMapper implements Function2, Consumer2 {

    public final int kind;

    public final ProductRegistrationManager repository;

    public ProductRegistrationMapper(ProductRegistrationManager productRegistrationManager, int kind){
        this.kind = kind;
        this.repository = productRegistrationManager;
    }

    @Override
    public void accept(Object obj) {
        // The argument must be a list of ProductRegistration; a null list throws
        // NullPointerException when the loop starts.
        ArrayList<ProductRegistration> registrations = (ArrayList<ProductRegistration>) obj;
        switch (this.kind) {
            case 1:
                // Throws NullPointerException early if the manager is null.
                this.repository.getClass();

                for (ProductRegistration registration : registrations) {
                    // Registrations are synced one at a time, in list order.
                    this.repository.syncFromServer(registration);
                }
                break;

            default:
                this.repository.getClass();

                for (ProductRegistration registration : registrations) {
                    this.repository.syncFromServer(registration);
                }
                break;
        }
    }

    @Override
    public Object apply(Object obj) {
        List responses = (List) obj;
        switch (this.kind) {
            case 0: {
                this.repository.getClass();
                ArrayList<ProductRegistration> list = new ArrayList<>();
                // A null or empty response list yields an empty list rather than an error.
                if (responses != null && !responses.isEmpty()) {
                    for (RegisterProductResponseDTO dto : (List<RegisterProductResponseDTO>) responses) {
                        if (dto != null) {
                            ProductRegistration registration = new ProductRegistration();
                            // Each DTO fills a fresh registration; null entries add nothing, so
                            // the output can be shorter than the input.
                            ProductRegistrationManager.copyFromDto(dto,registration);
                            list.add(registration);
                        }
                    }
                }
                return list;
            }
            default: {
                this.repository.getClass();
                ArrayList<ProductRegistration> list = new ArrayList<>();
                if (responses != null && !responses.isEmpty()) {
                    for (RegisterProductResponseDTO dto : (List<RegisterProductResponseDTO>) responses) {
                        if (dto != null) {
                            ProductRegistration registration = new ProductRegistration();
                            ProductRegistrationManager.copyFromDto(dto,registration);
                            list.add(registration);
                        }
                    }
                }
                return list;
            }
        }
    }

}
