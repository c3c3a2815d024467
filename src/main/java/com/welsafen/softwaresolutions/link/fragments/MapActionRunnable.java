/*
 * Carries one map action for a service centers fragment until it runs: action type 0 selects the
 * ServiceCenterMarker given as payload, and every other type moves the camera to the LatLng
 * payload, with flag passed through in both cases. The payload is cast when the action runs, so
 * its type must match the action or a ClassCastException follows.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMarker;

public final class MapActionRunnable implements Runnable {
    public final int actionType;
    public final ServiceCentersFragment owner;
    public final Object payload;
    public final boolean flag;

    public MapActionRunnable(ServiceCentersFragment owner, Object payload, boolean flag, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0:
                boolean markerFlag = this.flag;
                ServiceCentersFragment.accessSuperSelectServiceCenter(owner, (ServiceCenterMarker)payload, markerFlag);
                return;
            default:
                boolean cameraFlag = this.flag;
                ServiceCentersFragment.accessSuperMoveCameraTo(owner, (LatLng)payload, cameraFlag);
                return;
        }
    }
}
