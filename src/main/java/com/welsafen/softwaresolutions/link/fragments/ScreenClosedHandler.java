/*
 * Handles a close of the product selection screen during registration. It logs a
 * 'Screen-Closed-Click' event under 'Register Product' and 'Select Product' through the fragment's
 * appService. It then calls the fragment's handleBack. The event is built from fixed strings with
 * empty q2_2 parameters, so nothing about the current selection goes into it.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;

import app.emoji.KindedFactory;

public final class ScreenClosedHandler {
    public final int actionId;
    public final BrowseRegisteredFragment fragment;

    public ScreenClosedHandler(BrowseRegisteredFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    /** The toolbar's close item (BrowseToolbarFragment) closes the screen the same way. */
    public final void onScreenClosed() {
        // Delegates to performAction, so the close callback and a direct call take the same path.
        performAction();
    }

    public final void performAction() {
        switch (actionId) {
            case 0:
                ProductBrowseFragment productBrowseFragment = this.fragment;
                productBrowseFragment.appService.logEvent(new DispatchingHandler(AnalyticsCategoryType.I,
                        "Register Product", 14), new KindedFactory("Select Product", 0, null, "Screen-Closed-Click"),
                        new androidx.appcompat.widget.q2_2(null, null, null, null, 16), true);
                productBrowseFragment.handleBack();
                break;
            default:
                productBrowseFragment = this.fragment;
                productBrowseFragment.appService.logEvent(new DispatchingHandler(AnalyticsCategoryType.I,
                        "Register Product", 14), new KindedFactory("Select Product", 0, null, "Screen-Closed-Click"),
                        new androidx.appcompat.widget.q2_2(null, null, null, null, 16), true);
                productBrowseFragment.handleBack();
                break;
        }
    }
}
