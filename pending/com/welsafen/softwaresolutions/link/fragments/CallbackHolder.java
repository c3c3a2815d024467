package com.welsafen.softwaresolutions.link.fragments;

/**
 * Lets a RemindersFragment be passed where a FragmentCallback is expected; fixed at construction.
 */
public final class CallbackHolder implements FragmentCallback {
    public final RemindersFragment callbacks;

    public CallbackHolder(RemindersFragment callbacks) {
        this.callbacks = callbacks;
    }
}
