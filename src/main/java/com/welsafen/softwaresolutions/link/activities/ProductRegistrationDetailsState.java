/*
 * Holds the flags and references of a product registration details screen as public fields with no
 * logic. Every field is null or false until a caller assigns it, and nothing here keeps them
 * consistent with one another.
 */
package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.fragments.ToolboxBaseFragment;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;

public final class ProductRegistrationDetailsState {
    public boolean isSaved;
    public ProductRegistration registration;
    public ToolboxBaseFragment fragment;
    public ProductRegistrationDetailsActivity activity;
    public boolean isRegistered;
    public boolean isDeleted;
    public boolean isEditable;
    public boolean isWarrantyValid;
    public boolean isDirty;
}
