/*
 * Answers category queries from the local ORMLite database: it finds child categories by parent id
 * and checks whether a category has products, optionally counting only products that can be
 * registered. On a database error the stack trace is printed and an empty result is returned
 * instead of an exception.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.dal.remote.ProductCategoriesDeps;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductCategory;


import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class ProductCategoryRepository {
    public final String logTag = ProductCategoryRepository.class.getSimpleName();
    public final app.link.repository.ProductCategoryRepository databaseHelper;
    public final ProductCategoriesDeps remoteDao;
    public final AccountManager categoryCache;

    /**
     * Copies source into a new list in order, skipping products whose isCanRegister is false when
     * filterRegistrable is true; with false it returns a plain copy. A non-Product element throws
     * ClassCastException.
     */
    public static ArrayList filterRegistrable(List source, boolean filterRegistrable) {
        ArrayList target = new ArrayList();
        for (Product item : (List<Product>) source) {
            if (filterRegistrable && !item.isCanRegister()) {
                continue;
            }
            target.add(item);
        }
        return target;
    }

    /**
     * Returns categories whose parentCategoryId equals categoryId; on SQLException the empty list
     * made beforehand is returned, so callers cannot tell an error from having no children.
     */
    public final List findChildCategories(int categoryId) {
        app.link.repository.ProductCategoryRepository productCategoryDao = this.databaseHelper;
        List categories = new ArrayList();
        try {
            categories = productCategoryDao.database.getDao(ProductCategory.class).queryBuilder().where()
                    .eq("parentCategoryId", categoryId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * True when at least one product whose categoryId equals the category's server id passes the
     * filter; a null category or a query error gives false.
     */
    public final boolean hasProducts(ProductCategory category, boolean filterRegistrable) {
        app.link.repository.ProductCategoryRepository productCategoryDao = this.databaseHelper;
        ArrayList products = new ArrayList();
        if (category != null) {
            try {
                products.addAll(productCategoryDao.database.getDao(Product.class).queryBuilder().where()
                        .eq("categoryId", Integer.valueOf(category.getServerId())).query());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Replaces the query result with the filtered copy; e.g. three products of which one can
        // register give true either way, with one product kept when filtering and three when not.
        ArrayList filtered = filterRegistrable(products, filterRegistrable);
        products.clear();
        products.addAll(filtered);
        return !products.isEmpty();
    }

    public ProductCategoryRepository(app.link.repository.ProductCategoryRepository productCategoryDao, ProductCategoriesDeps remoteDao, AccountManager categoryManager) {
        this.databaseHelper = productCategoryDao;
        this.remoteDao = remoteDao;
        this.categoryCache = categoryManager;
    }
}
