/*
 * Pairs a fixed Country with a mutable flag that records whether it is selected.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.Country;

public final class CountrySelection {
    public boolean selected;

    public final Country country;

    public CountrySelection(final Country country) {
        this.country = country;
    }
}
