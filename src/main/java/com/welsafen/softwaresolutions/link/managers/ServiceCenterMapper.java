/*
 * Maps a ServiceCentersListDTO to a new list of service centers, converting each ServiceCenterDTO
 * through ServiceCenterRemote.toServiceCenter and keeping the server's order.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.dal.remote.ServiceCenterRemote;
import com.welsafen.softwaresolutions.link.webservices.dto.ServiceCenterDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.ServiceCentersListDTO;

import java.util.ArrayList;

import functions.Function2;

public final class ServiceCenterMapper implements Function2 {

    /**
     * 0 tolerates a null list; any other value requires a non-null one.
     */
    public final int kind;

    public final ServiceCenterRemote serviceCenterRemote;

    public ServiceCenterMapper(ServiceCenterRemote serviceCenterRemote, int kind){
        this.kind = kind;
        this.serviceCenterRemote = serviceCenterRemote;
    }

    @Override
    public final Object apply(Object obj) {
        final ServiceCentersListDTO centersList = (ServiceCentersListDTO) obj;
        switch (this.kind) {
            case 0: {
                this.serviceCenterRemote.getClass();

                ArrayList centers = new ArrayList();
                // A null response gives an empty list, so callers can treat missing data like zero
                // centers.
                if (centersList != null)
                    for (final ServiceCenterDTO centerDto : centersList.getServiceCenters())
                        centers.add(ServiceCenterRemote.toServiceCenter(centerDto));
                return centers;
            }

            default: {
                this.serviceCenterRemote.getClass();

                ArrayList centers = new ArrayList();
                // This branch requires a non-null list; null throws NullPointerException here.
                for (final ServiceCenterDTO centerDto : centersList.getServiceCenters())
                    centers.add(ServiceCenterRemote.toServiceCenter(centerDto));

                return centers;
            }
        }
    }


}
