package com.welsafen.softwaresolutions.link.fragments;

import io.reactivex.rxjava3.functions.Action;

/**
 * Runs once an ownership claim or release has gone through: the ownership screen reloads the tool's
 * state from the server.
 */
public final class OwnershipFragmentAction implements Action {
    public final ToolOwnershipFragment fragment;
    public final int kind;

    public OwnershipFragmentAction(ToolOwnershipFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.getViewModel().refreshToolStatus();
    }
}
