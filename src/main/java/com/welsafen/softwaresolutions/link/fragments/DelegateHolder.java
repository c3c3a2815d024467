package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.composables.ZeroCableDistanceClickAction;

/**
 * Wraps a DrainCleanerCableDistanceFragment so it can be passed as a FragmentMarker5; the reference is fixed at
 * construction. Resetting the cable distance writes a zero distance to the tool.
 */
public final class DelegateHolder implements FragmentMarker5, ToolParameterClickListener {
    public final DrainCleanerCableDistanceFragment fragment;

    public DelegateHolder(DrainCleanerCableDistanceFragment delegate) {
        this.fragment = delegate;
    }

    @Override
    public void onResetCableDistance() {
        new ZeroCableDistanceClickAction(this).invoke();
    }
}
