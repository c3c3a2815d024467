/*
 * Serializable holder for a standard equipment item's catalog number and description, whose string
 * form is the description as a bullet line.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;
import java.util.Arrays;

public final class OrderingInformationEndItemStandardEquipment implements Serializable {
    public static final int $stable = 8;
    private String catalogNumber;
    private String description;

    public final String getCatalogNumber() {
        return this.catalogNumber;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setCatalogNumber(String catalogNumber) {
        this.catalogNumber = catalogNumber;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Only the description is formatted, so a null description prints as "• null".
        // Arrays.copyOf hands String.format a same-length copy of the argument array.
        Object[] args = {this.description};
        return String.format("• %s", Arrays.copyOf(args, args.length));
    }
}
