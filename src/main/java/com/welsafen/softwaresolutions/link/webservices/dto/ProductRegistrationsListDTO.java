/*
 * Wraps a list of registration responses. The constructor starts it empty rather than null, and
 * the getter returns that same mutable list.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class ProductRegistrationsListDTO {

    private List<RegisterProductResponseDTO> product_registrations;

    public ProductRegistrationsListDTO() {
        this.product_registrations = new ArrayList<>();
    }

    public List<RegisterProductResponseDTO> getProductRegistrations() {
        return product_registrations;
    }
}
