package com.welsafen.softwaresolutions.link.customViews;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /**
     * Final, so subclasses cannot change this constant false result: the list never scrolls
     * vertically itself.
     */
    @Override public final boolean canScrollVertically() {

        return false;
    }
}
