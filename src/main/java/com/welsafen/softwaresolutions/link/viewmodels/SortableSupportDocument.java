/*
 * Wraps a SupportDocument for sorting: compareTo casts the other object to this wrapper and defers
 * to the wrapped documents' own comparison, so any other type throws ClassCastException.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.SupportDocument;

public final class SortableSupportDocument implements Comparable {
    public final SupportDocument document;

    public SortableSupportDocument(SupportDocument document) {
        this.document = document;
    }

    @Override
    public final int compareTo(Object o) {
        return document.compareTo(((SortableSupportDocument) o).document);
    }
}
