/*
 * Holds a LocationApiClient and the ToolboxApplication in two public, mutable fields.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.ToolboxApplication;

import api.LocationApiClient;

public final class ManagerDependencies {
    public LocationApiClient repository;
    public ToolboxApplication application;
}
