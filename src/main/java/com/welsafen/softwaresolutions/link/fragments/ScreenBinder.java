/*
 * Forwards a tool-history info click, with the clicked item and this binder, to a
 * ToolHistoryMoreInfoAction that it invokes immediately.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.composables.ToolHistoryMoreInfoAction;
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryItem;

public final class ScreenBinder implements FragmentMarker {
    /**
     * Set once in the constructor and never reassigned.
     */
    public final ToolHistoryFragment presenter;

    public ScreenBinder(ToolHistoryFragment presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onToolHistoryInfoClicked(ToolHistoryItem item) {
        new ToolHistoryMoreInfoAction(this, item).invoke();
    }
}
