/*
 * Runnable for ToolboxFragment with two modes. Mode 0 copies the view model's position map and
 * item list into signOutListener, refreshes it, clears syncListener's pending items, then queues
 * mode 1 on the UI thread. Any other mode shows emptyView when the view model has no items and
 * hides it otherwise.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public final class FragmentUpdateRunnable implements Runnable {
    public final int mode;
    public final ToolboxFragment owner;

    public FragmentUpdateRunnable(ToolboxFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ToolboxFragment fragment = owner;
                // Hand the list copies of the view model's data, then refresh it
                HashMap positionMap = new HashMap<>(fragment.viewModel.positionMap);
                // Because these are copies, later changes to the view model's collections reach
                // the listener only on the next run.
                ArrayList items = new ArrayList<>(fragment.viewModel.items);
                fragment.signOutListener.itemMap = positionMap;
                fragment.signOutListener.items = items;
                fragment.signOutListener.refreshItems();
                fragment.syncListener.pendingItems.clear();
                // When no activity is attached, the empty-view update is skipped.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new FragmentUpdateRunnable(fragment, 1));
                }
                return;
            }
            default: {
                ToolboxFragment fragment = owner;
                if (fragment.viewModel.items.isEmpty()) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
            }
        }
    }
}
