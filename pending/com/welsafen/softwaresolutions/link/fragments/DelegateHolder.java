package com.welsafen.softwaresolutions.link.fragments;

/**
 * Wraps a DrainCleanerCableDistanceFragment so it can be passed as a FragmentMarker5; the reference is fixed at
 * construction.
 */
public final class DelegateHolder implements FragmentMarker5 {
    public final DrainCleanerCableDistanceFragment delegate;

    public DelegateHolder(DrainCleanerCableDistanceFragment delegate) {
        this.delegate = delegate;
    }
}
