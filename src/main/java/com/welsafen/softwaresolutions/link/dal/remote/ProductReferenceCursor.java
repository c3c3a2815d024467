/*
 * Paging cursor that holds the last product's id and reference date; ProductsPageLoader sends them
 * only when both are non-null.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

public final class ProductReferenceCursor {
    public final Integer referenceId;
    public final String referenceDate;

    public ProductReferenceCursor(String referenceDate, Integer referenceId) {
        this.referenceId=referenceId;
        this.referenceDate=referenceDate;
    }
}
