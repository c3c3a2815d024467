package com.welsafen.softwaresolutions.link.customViews;

import android.widget.SearchView;

import androidx.constraintlayout.motion.widget.h0_2;

import adapters.CategoryAdapter;

/**
 * Filters the category adapter whenever the search query text changes.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    /**
     * Holds the CategoryAdapter that receives the query text change.
     */
    public final h0_2 host;

    public SearchQueryListener(h0_2 host) {
        this.host = host;
    }

    /**
     * The adapter is filtered on every text change, including when the text is cleared to empty.
     */
    @Override
    public final boolean onQueryTextChange(String newText) {
        ((CategoryAdapter) host.f).filter.filter(newText);
        // Returning false leaves the SearchView free to take its default action.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, since filtering already happened as the text changed.
        return false;
    }
}
