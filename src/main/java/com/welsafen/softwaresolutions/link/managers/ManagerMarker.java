package com.welsafen.softwaresolutions.link.managers;

/**
 * Marker interface for managers.
 */
public interface ManagerMarker {}
