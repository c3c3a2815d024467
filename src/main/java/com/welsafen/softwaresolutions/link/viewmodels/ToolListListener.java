/*
 * Callbacks for item moves, list changes, an empty list and refresh.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public interface ToolListListener {
    void onItemMoved(int fromPosition, int toPosition);

    void onListChanged();

    void onEmpty();

    void onRefresh();
}
