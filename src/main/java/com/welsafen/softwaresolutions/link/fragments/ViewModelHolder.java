/*
 * Keeps a fixed reference to a ProductsListFragment and adds no behaviour.
 */
package com.welsafen.softwaresolutions.link.fragments;

public final class ViewModelHolder {
    public final ProductsListFragment fragment;

    public ViewModelHolder(ProductsListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
