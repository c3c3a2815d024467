package com.welsafen.softwaresolutions.link.utils;

/**
 * Action callback interface
 */
public interface ActionCallback {
    /**
     * Takes no arguments, so implementations carry their own state.
     */
    void execute();
}
