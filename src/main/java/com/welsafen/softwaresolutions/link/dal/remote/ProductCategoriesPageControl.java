/*
 * Paging helper for product categories: as a predicate it decides when to stop requesting pages,
 * and as a consumer it logs HTTP errors through the deps' reporter.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import functions.Consumer2;
import functions.Predicate2;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductCategoriesArrayDTO;

import retrofit2.HttpException;

public final class ProductCategoriesPageControl implements Predicate2, Consumer2{

    public final ProductCategoriesDeps categories;

    public ProductCategoriesPageControl(ProductCategoriesDeps categories){
        this.categories = categories;
    }

    @Override
    public boolean test(java.lang.Object obj) {
        ProductCategoriesArrayDTO productCategoriesArrayDTO = (ProductCategoriesArrayDTO) obj;
        this.categories.getClass();
        // True when the page is short, so 37 categories ends paging while exactly 100 means
        // another page is requested; an empty page also ends it.
        return productCategoriesArrayDTO.getProductCategories().size() < 100;
    }

    @Override
    public void accept(java.lang.Object obj) {
        Throwable th = (Throwable) obj;
        this.categories.getClass();
        if (th instanceof HttpException) {
            HttpException httpError = (HttpException)th;
            this.categories.errorHandler.logHttpError(httpError);
        }
    }
}
