package com.welsafen.softwaresolutions.link.fragments;

/**
 * The category browser's listener slot (BrowseProductCategoriesBaseFragment.categoryListener); the
 * screens call no method on it.
 */
public interface CategoryListener {
}
