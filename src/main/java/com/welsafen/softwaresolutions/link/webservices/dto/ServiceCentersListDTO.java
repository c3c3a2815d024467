/*
 * Wraps the service_centers list, started empty by the constructor, so getServiceCenters returns
 * an empty list rather than null when nothing fills it.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class ServiceCentersListDTO {

    private List<ServiceCenterDTO> service_centers;

    public ServiceCentersListDTO() {
        service_centers = new ArrayList<>();
    }

    public List<ServiceCenterDTO> getServiceCenters() {
        return service_centers;
    }
}
