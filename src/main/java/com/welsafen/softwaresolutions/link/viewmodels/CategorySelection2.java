/*
 * Pairs a service center product category with a mutable selection flag that starts false.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;

public final class CategorySelection2 {
    public final ServiceCenterProductCategory category;
    public boolean isSelected;
    public CategorySelection2(ServiceCenterProductCategory category) {
        this.category = category;
    }
}
