package com.welsafen.softwaresolutions.link.fragments;

/**
 * Keeps a reference to the ToolHistoryFragment it was built for.
 */
public final class ScreenBinder implements FragmentMarker {
    public final ToolHistoryFragment presenter;

    public ScreenBinder(ToolHistoryFragment presenter) {
        super();
        this.presenter = presenter;
    }
}
