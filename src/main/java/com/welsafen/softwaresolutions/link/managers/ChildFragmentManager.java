package com.welsafen.softwaresolutions.link.managers;

import communication.CommunicationManager;

/**
 * The press tool's communication manager as ManagerFactory2 (type 0) hands it on: made empty, then
 * given the manager.
 */
public final class ChildFragmentManager {
    public CommunicationManager communicationManager;
}
