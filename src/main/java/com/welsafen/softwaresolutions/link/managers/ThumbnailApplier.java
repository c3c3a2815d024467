/*
 * Applies a downloaded thumbnail's local path to the held Product: it sets the path, marks the
 * white background removed and returns that same Product, so the held object is changed in place.
 * The mode 0 branch and the default branch run identical code, so the mode does not change the
 * result.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.Product;

public final class ThumbnailApplier implements i6.o_2 {
    public final int mode;
    public final Product product;

    public ThumbnailApplier(Product product, int mode) {
        this.mode = mode;
        this.product = product;
    }

    @Override
    public final Object apply(Object value) {
        switch (mode) {
            case 0: {
                String imageLocalUrl = (String) value;
                Product localProduct = product;
                localProduct.setThumbnailLocalUrl(imageLocalUrl);
                localProduct.setWhiteBackgroundRemoved(true);
                return localProduct;
            }
            default: {
                String imageLocalUrl = (String) value;
                Product localProduct = product;
                localProduct.setThumbnailLocalUrl(imageLocalUrl);
                localProduct.setWhiteBackgroundRemoved(true);
                return localProduct;
            }
        }
    }
}
