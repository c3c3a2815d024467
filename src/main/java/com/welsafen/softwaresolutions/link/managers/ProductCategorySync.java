/*
 * Turns downloaded category DTOs into ProductCategory entities in apply. In accept, it stores each
 * entity through the database helper's ProductCategory DAO with createOrUpdate, and it prefetches
 * the thumbnail of each entity whose parent category id is 0. apply drops nameless DTOs and
 * returns a list rather than null. accept passes failures on unchecked through sneakyThrow.
 */
package com.welsafen.softwaresolutions.link.managers;


import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.model.ProductCategory;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductCategoryDTO;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Converts downloaded product categories, stores them and prefetches thumbnails of top-level categories.
 */
public final class ProductCategorySync implements i6.o_2, i6.g {
    public final ProductCategoryRepository categoryManager;

    public ProductCategorySync(ProductCategoryRepository catManager) {
        this.categoryManager = catManager;
    }

    @Override
    public final void accept(Object obj) {
        try {
            List<ProductCategory> productCategories = (List) obj;
            ProductCategoryRepository prodCatMng = this.categoryManager;
            prodCatMng.getClass();
            Iterator<ProductCategory> iterator = productCategories.iterator();
            while (iterator.hasNext()) {
                ProductCategory categoryObj = (ProductCategory) iterator.next();
                app.link.repository.ProductCategoryRepository productCategoryObj = prodCatMng.databaseHelper;
                if (categoryObj != null) {
                    productCategoryObj.database.getDao(ProductCategory.class).createOrUpdate(categoryObj);
                } else {
                    productCategoryObj.getClass();
                }
                // Only top-level categories, those with parent id 0, get their thumbnails
                // prefetched; child categories are stored without a fetch.
                if (categoryObj.getParentCategoryId() == 0) {
                    String url = categoryObj.getThumbnailUrl();
                    // Fetched at low priority into Picasso's caches; nothing is shown.
                    com.squareup.picasso.Picasso.get().load(url).fetch();
                }
            }
        } catch (Throwable thrown) {
            // A checked exception from the DAO calls is rethrown as-is, without wrapping, so
            // subscribers see its original type.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object apply(Object obj) {
        List<ProductCategoryDTO> productCategoryDTOS = (List) obj;
        this.categoryManager.getClass();
        List<ProductCategory> productCategories = new ArrayList<>();
        // A null or empty input gives a new empty list, not null.
        if (productCategoryDTOS != null && !productCategoryDTOS.isEmpty()) {
            Iterator<ProductCategoryDTO> iterator = productCategoryDTOS.iterator();
            // The outer loop runs once, because the inner loop drains the iterator and the return
            // follows it.
            while (true) {
                while (iterator.hasNext()) {
                    ProductCategoryDTO categoryObj = (ProductCategoryDTO) iterator.next();
                    // A DTO with a null or empty name is dropped entirely, so the result can be
                    // shorter than the input.
                    if (categoryObj.getCategoryName() == null || categoryObj.getCategoryName().isEmpty()) {
                        continue;
                    }
                    ProductCategory productCategory = new ProductCategory();
                    productCategory.setServerId(categoryObj.getId());
                    productCategory.setCategoryName(categoryObj.getCategoryName());
                    productCategory.setParentCategoryId(categoryObj.getParentCategoryId());
                    productCategory.setThumbnailUrl(categoryObj.getThumbnailUrl());
                    productCategory.setActive(categoryObj.isActive());

                    // The time is parsed only when LinkUtils accepts the string; otherwise the
                    // service timestamp stays unset. toDateTime(UTC) keeps the instant and changes
                    // only the zone, so 14:00 at +02:00 becomes 12:00 UTC.
                    if (LinkUtils.isValidDateTime(categoryObj.getDateModified())) {
                        DateTime modify = DateTime.parse(categoryObj.getDateModified());
                        DateTime modifyUTC = modify.toDateTime(DateTimeZone.UTC);

                        productCategory.setServiceTimestamp(modifyUTC);
                    }
                    productCategory.setLicensed(categoryObj.isLicensed());
                    productCategory.setIsPowerTool(categoryObj.isPowerTool());
                    productCategory.setDisplayOrder(categoryObj.getDisplayOrder());
                    productCategory.setSummaryImageUrl(categoryObj.getSummaryImageUrl());
                    productCategory.setDescription(categoryObj.getTranslatedSummaryDescription());
                    productCategories.add(productCategory);
                }
                return productCategories;
            }
        } else {
            return productCategories;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
