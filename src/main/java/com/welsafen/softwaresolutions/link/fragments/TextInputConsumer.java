package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.customViews.CustomViewMarker;

import functions.Consumer2;

public final class TextInputConsumer implements CustomViewMarker, Consumer2 {
    public final ProductsListFragment presenter;

    public TextInputConsumer(ProductsListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) {
        // The debounced search text (two characters or more) searches the products, as the
        // keyboard's search action does; any other type throws ClassCastException.
        presenter.viewModel.search(String.valueOf((String) value));
    };
}
