package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.ProductCategory;

import java.util.ArrayList;

/**
 * A product category and its products, held in an untyped list.
 */
public final class CategoryNode {
	public ProductCategory category;
	public ArrayList products;
}
