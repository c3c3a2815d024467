/*
 * Reads service-center product categories from the local ORMLite database as a tree: root
 * categories have a null ParentId, and children match a given ParentId. Both queries print a
 * SQLException and return an empty list instead of throwing.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;

import app.link.repository.ProductSyncRepository;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class ServiceCenterCategoryRepository {
    public final ProductSyncRepository databaseHelper;
    public final List findRootCategories() {
        ProductSyncRepository serviceCenterCategoryDao = this.databaseHelper;
        // getClass() throws NullPointerException when the helper is null, before any query runs.
        serviceCenterCategoryDao.getClass();
        List<ServiceCenterProductCategory> serviceCenterCategories = new ArrayList();
        try {
            QueryBuilder<ServiceCenterProductCategory, ?> queryBuilder = serviceCenterCategoryDao.database.getDao(ServiceCenterProductCategory.class).queryBuilder();
            // SQL NULL never equals any value, so root rows must be selected with IS NULL rather
            // than with an equality test.
            queryBuilder.where().isNull("ParentId");
            serviceCenterCategories = queryBuilder.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return serviceCenterCategories;
    }

    public final List findChildCategories(long parentId) {
        ProductSyncRepository serviceCenterCategoryDao = this.databaseHelper;
        serviceCenterCategoryDao.getClass();
        List<ServiceCenterProductCategory> serviceCenterCategories = new ArrayList();
        try {
            QueryBuilder<ServiceCenterProductCategory, ?> queryBuilder = serviceCenterCategoryDao.database.getDao(ServiceCenterProductCategory.class).queryBuilder();
            // Matches only direct children; e.g. parentId 5 returns categories whose ParentId is
            // 5, not their descendants.
            queryBuilder.where().eq("ParentId", parentId);
            serviceCenterCategories = queryBuilder.query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return serviceCenterCategories;
    }

    public ServiceCenterCategoryRepository(ProductSyncRepository serviceCenterCategoryDao) {
        this.databaseHelper = serviceCenterCategoryDao;
    }
}
