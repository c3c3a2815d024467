package com.welsafen.softwaresolutions.link.fragments;

/**
 * Wraps a ToolDetailFragment so it can be passed as a FragmentMarker5; the reference is fixed at
 * construction.
 */
public final class DelegateHolder implements FragmentMarker5 {
    public final ToolDetailFragment delegate;

    public DelegateHolder(ToolDetailFragment delegate) {
        this.delegate = delegate;
    }
}
