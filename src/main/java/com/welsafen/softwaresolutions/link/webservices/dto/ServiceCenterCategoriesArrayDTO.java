/*
 * Wraps the service_center_categories list of product categories, started empty by the constructor
 * so the getter gives an empty list rather than null.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterCategoriesArrayDTO {

    private List<ServiceCenterProductCategoryDTO> service_center_categories;

    public ServiceCenterCategoriesArrayDTO() {
        service_center_categories = new ArrayList<>();
    }

    public List<ServiceCenterProductCategoryDTO> getServiceCenterCategories() {
        return service_center_categories;
    }
}
