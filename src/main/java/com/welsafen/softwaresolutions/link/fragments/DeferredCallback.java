package com.welsafen.softwaresolutions.link.fragments;

/**
 * Deferred call on VideosListFragment: 0 refreshes the list and any other mode updates the empty
 * state. Each reaches the base implementation, since the overrides only post.
 */
public final class DeferredCallback implements Runnable {
    public final VideosListFragment fragment;
    public final int mode;

    public DeferredCallback(VideosListFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            VideosListFragment.callSuperRefresh(fragment);
        } else {
            VideosListFragment.callSuperUpdateEmptyState(fragment);
        }
    }
}
