/*
 * Holds a list of service center entries, bound to the service_center_categories key and created
 * empty by the constructor.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class ServiceCentersArrayDTO {

    private List<ServiceCenterDTO> service_center_categories;

    public ServiceCentersArrayDTO() {
        service_center_categories = new ArrayList<>();
    }
}
