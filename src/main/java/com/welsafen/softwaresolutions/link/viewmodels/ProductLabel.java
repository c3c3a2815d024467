/*
 * Immutable pairing of a product with a display label, both set once.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.Product;

public final class ProductLabel {

	public final String label;
    public final Product product;

    public ProductLabel(final Product product, final String label) {
		this.label = label;
        this.product = product;
	}

}
