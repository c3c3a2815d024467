/*
 * Consumer that, given a ToolboxFragment, sets its shouldRefreshOnResume flag to the boolean
 * captured at construction; an argument of another type fails the cast.
 */
package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.fragments.ToolboxFragment;

import functions.Consumer2;

public final class FlagConsumer
        implements Consumer2 {
    public final boolean value;

    public FlagConsumer(boolean value) {
        this.value = value;
    }

    @Override
    public final void accept(Object object) {
        ToolboxFragment object2 = (ToolboxFragment) object;
        int defaultFlags = MainTabsActivity.DEFAULT_TAB;
        object2.shouldRefreshOnResume = value;
    }
}
