/*
 * Base class that keeps the product registration a view model was built from; it is set once in
 * the constructor and never reassigned.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.ProductRegistration;

public class RegistrationHolder {
    /** The product registration we are modeling. */
    public final ProductRegistration registration;

    public RegistrationHolder(ProductRegistration registration) {
        this.registration = registration;
    }
}
