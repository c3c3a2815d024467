/*
 * Runs Nordic DFU firmware updates; the service's notifications open MainTabsActivity_, and
 * isDebug reports debug mode as off.
 */
package com.welsafen.softwaresolutions.link.services;

import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Services for DFU
 */
public class DfuService extends DfuBaseService {
    @Override
    public final Class getNotificationTarget() {
        return MainTabsActivity_.class;
    }

    @Override
    public final boolean isDebug() {
        return false;
    }
}
