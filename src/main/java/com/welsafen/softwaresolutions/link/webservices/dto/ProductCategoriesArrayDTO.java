/*
 * Wraps the product category list; the package-private field starts as an empty ArrayList.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoriesArrayDTO {
    List<ProductCategoryDTO> product_categories = new ArrayList<>();

    public List<ProductCategoryDTO> getProductCategories() {
        return product_categories;
    }
}
