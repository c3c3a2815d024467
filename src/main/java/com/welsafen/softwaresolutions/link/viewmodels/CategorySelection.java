/*
 * Holds one product category, whether the user has selected it, and an untyped list of children.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.ProductCategory;

import java.util.ArrayList;

public final class CategorySelection {
	public ProductCategory category;
	public boolean selected;
	public ArrayList children;
}
