/*
 * Rx function with two product-thumbnail steps, chosen by kind. Kind 0 maps one Product to a
 * stream that downloads its thumbnail through the view model's imageManager and passes the result
 * to ThumbnailApplier. Every other kind takes a list of products, saves each product's processed
 * thumbnail through productRepository and returns the same list unchanged; ProductSearchObserver
 * runs this kind on its product lists.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.managers.ProductImageManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.ThumbnailApplier;
import com.welsafen.softwaresolutions.link.model.Product;

import java.util.List;

public final class ProductFunction implements io.reactivex.rxjava3.functions.Function {
    public final int kind;
    public final ProductBrowseViewModel viewModel;

    public ProductFunction(ProductBrowseViewModel productBrowseViewModel, int kind) {
        this.kind = kind;
        this.viewModel = productBrowseViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                Product product = (Product) obj;
                ProductBrowseViewModel productBrowseViewModel = this.viewModel;
                String thumbnailUrl = product.getThumbnailUrl();
                // The server id goes to downloadThumbnail as text, so an int server id of 42 is
                // passed as "42" along with the thumbnail URL.
                String serverId = String.valueOf(product.getServerId());
                // imageManager is cast to ProductImageManager, so any other type in that field
                // throws ClassCastException.
                return ((ProductImageManager) productBrowseViewModel.imageManager).downloadThumbnail(thumbnailUrl, serverId)
                        .map(new ThumbnailApplier(product, 1));
            }
            default: {
                List products = (List) obj;
                ProductBrowseViewModel productBrowseViewModel = this.viewModel;
                for (Product product : (List<Product>) products) {
                    ((ProductRepository) productBrowseViewModel.productRepository).saveProcessedThumbnail(product);
                }
                return products;
            }
        }
    }
}
