/*
 * Shows an error text in VideosListFragment's empty view, hides loading and refreshes while the
 * fragment is added. refreshPending is cleared whether or not the fragment is added.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

public final class MessageHandler {
    public final VideosListFragment fragment;

    public MessageHandler(VideosListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void showMessage(String errorMessage) {
        if (fragment.isAdded()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyView.setText(errorMessage);
            fragment.setLoadingState(View.GONE, false);
            fragment.refresh();
        }
        fragment.refreshPending = false;
    }
}
