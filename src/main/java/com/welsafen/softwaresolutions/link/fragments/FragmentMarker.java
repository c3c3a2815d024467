package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryItem;

/**
 * Declares only default members, so implementing it needs no further code.
 */
public interface FragmentMarker {
    /**
     * A tap on a tool history entry's info icon. Only the tool history screen's ScreenBinder acts
     * on it.
     */
    default void onToolHistoryInfoClicked(ToolHistoryItem item) {}

    /** A tap on "Update now" under an available firmware update. */
    default void fireBaseAnalyticsFwUpdate() {}
}
