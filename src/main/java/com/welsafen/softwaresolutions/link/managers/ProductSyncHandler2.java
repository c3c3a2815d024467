/*
 * Converts server product DTOs to Product entities and stores them. apply maps each ProductDTO to
 * a new Product, copying its fields, its related apps and a modification timestamp parsed to UTC.
 * accept upserts a list of Products inside one SQLite transaction, matching each by serverId: a
 * new product is inserted together with its related apps, while for a known one copyProductFields
 * is applied and the stored row is updated and its related apps saved. On any failure the
 * transaction ends without being marked successful, and the exception is rethrown unchanged.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RelatedApp;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.webservices.dto.ProductDTO;

import app.link.repository.ProductSearchRepository;
import functions.Consumer2;
import functions.Mapper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ProductSyncHandler2 implements Mapper, Consumer2 {
    public final ProductRepository productStore;
    @Override
    public void accept(Object object) {
        try {
            List<Product> productList = (List<Product>) object;
            ProductRepository ProductsDao = this.productStore;
            ProductSearchRepository dbHelper = ProductsDao.dbHelper;
            // beginTransaction pairs with endTransaction in the finally block below;
            // setTransactionSuccessful runs only after every product in the list is processed
            // without throwing.
            dbHelper.writableDatabase.beginTransaction();
            try {
                for (Product product : productList) {
                    QueryBuilder<Product, ?> queryBuilder = dbHelper.database.getDao(Product.class).queryBuilder();
                    Where<Product, ?> where = queryBuilder.where();
                    int productId = product.getServerId();
                    // queryForFirst returns null when no stored row has this serverId, e.g. a
                    // product id 17 not yet in the table, which sends it down the insert path.
                    Product obfuscatedProduct = where.eq("serverId", productId).queryForFirst();
                    if (obfuscatedProduct == null) {
                        ProductsDao.insertProduct(product);
                        ProductsDao.saveRelatedApps(product);
                    }
                    else {
                        // The stored entity, not the incoming one, is the one updated and whose
                        // related apps are saved.
                        ProductRepository.copyProductFields(obfuscatedProduct, product);
                        ProductsDao.updateProduct(obfuscatedProduct);
                        ProductsDao.saveRelatedApps(obfuscatedProduct);
                    }
                }
                dbHelper.writableDatabase.setTransactionSuccessful();
            }
            finally {
                dbHelper.writableDatabase.endTransaction();
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as SQLException leave accept, which declares
            // none, without being wrapped.
            throw rethrow(thrown);
        }
    }
    @Override
    public Object apply(Object object) {
        List<ProductDTO> productDTOList = (List<ProductDTO>)object;
        productStore.getClass();
        productDTOList.size();
        List<Product> productList = new ArrayList();
        // An empty input returns an empty list; a null input throws NullPointerException at the
        // size call above.
        if (!productDTOList.isEmpty()) {
            for (ProductDTO productDTO : productDTOList) {
                Product product = new Product();
                ArrayList<RelatedApp> resultList = new ArrayList();
                // Null related apps become an empty list, so every Product gets a non-null
                // related-app list.
                if (productDTO.getRelatedApps() != null) {
                    for (ProductDTO.ProductRelatedAppsDTO relatedApp : productDTO.getRelatedApps()) {
                        resultList.add(new RelatedApp(relatedApp.getId(), relatedApp.getName()));
                    }
                }
                product.setRelatedAppList(resultList);
                product.setServerId(productDTO.getId());
                product.setProductName(productDTO.getProductName());
                product.setCategoryId(productDTO.getCategoryId());
                product.setProductPageUrl(productDTO.getProductPageUrl());
                product.setBuyPartsUrl(productDTO.getBuyPartsUrl());
                product.setHasParts(productDTO.isHasParts());
                product.setIsConnectedTool(productDTO.isConnectedTool());
                product.setThumbnailUrl(productDTO.getThumbnailUrl());
                product.setActive(productDTO.isActive());
                product.setProductColor(productDTO.getProductColor());
                product.setCanRegister(productDTO.isCanRegister());
                // The timestamp is set only when isValidDateTime accepts the string; otherwise it
                // keeps Product's default. The value is parsed as ISO text and then converted,
                // e.g. 12:00 at +02:00 becomes 10:00 UTC.
                if (LinkUtils.isValidDateTime(productDTO.getDateModified())) {
                    DateTime parsedDate = DateTime.parse(productDTO.getDateModified()).toDateTime(DateTimeZone.UTC);
                    product.setServerTimestamp(parsedDate);
                }
                product.setLicensed(productDTO.isLicensed());
                product.setIsPowerTool(productDTO.isPowerTool());
                product.setDisplayOrder(productDTO.getDisplayOrder());
                product.setReferenceDate(productDTO.getReferenceDate());
                product.setRequestInfoEnabled(productDTO.isRequestInfoEnabled());
                product.setRequestDemoEnabled(productDTO.isRequestDemoEnabled());
                productList.add(product);
            }
        }
        return productList;
    }

    public ProductSyncHandler2(ProductRepository productRepository) {
        this.productStore = productRepository;
    }

    // Rethrows checked exceptions unchanged from a method that cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so it throws no ClassCastException and the
        // original throwable propagates; the declared RuntimeException is never returned.
        throw (T) thrown;
    }
}
