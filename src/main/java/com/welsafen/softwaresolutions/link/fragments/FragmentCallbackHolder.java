package com.welsafen.softwaresolutions.link.fragments;

/**
 * Hands a fragment to a broadcast receiver that calls back into it; fixed at construction.
 */
public final class FragmentCallbackHolder {
    public final Object target;

    public FragmentCallbackHolder(Object target) {
        this.target = target;
    }
}
