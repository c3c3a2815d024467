package com.welsafen.softwaresolutions.link.customViews;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(int orientation) {
        super(orientation);
    }

    /**
     * Final, so subclasses cannot change this constant false result.
     */
    @Override public final boolean e() {

        return false;
    }
}
