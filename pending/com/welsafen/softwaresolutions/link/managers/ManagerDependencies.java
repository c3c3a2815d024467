package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.ToolboxApplication;

import storage.Repository;

/**
 * Plain holder for the repository and the application; both are null until assigned.
 */
public final class ManagerDependencies {
    public Repository repository;
    public ToolboxApplication application;
}
