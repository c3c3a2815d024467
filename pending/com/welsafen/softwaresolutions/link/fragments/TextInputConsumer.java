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
        // Expects a String or null; a null value shows as the text "null", and any other type
        // throws ClassCastException.
        presenter.messageView.setText(String.valueOf((String) value));
    };
}
