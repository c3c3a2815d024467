/*
 * Wraps the product list stored under products_for_culture; the field stays null until setProducts
 * runs or something fills it.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

public class ProductsArrayDTO {

    private List<ProductDTO> products_for_culture;

    public List<ProductDTO> getProducts() {
        return products_for_culture;
    }

    public void setProducts(List<ProductDTO> products) {
        this.products_for_culture = products;
    }

}
