/*
 * Reads and writes Product records through the ORMLite helper of the injected search repository.
 * Each inserted or updated product is mirrored into a ProductSearch table through that
 * repository's raw database, copying the name, both thumbnail URLs, the server id and the active
 * and can-register flags. Every lookup by id funnels into findProductByServerId; findByProductId
 * and findProduct turn a SQLException into null, while getProduct lets it propagate. Related apps
 * are stored as RelatedApp rows plus ProductRelatedApp link rows and read back through a subquery
 * on those links.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.ContentValues;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.welsafen.softwaresolutions.link.dal.remote.ProductsRemoteDeps;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRelatedApp;
import com.welsafen.softwaresolutions.link.model.RelatedApp;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import app.link.repository.ProductSearchRepository;

import java.sql.SQLException;
import java.util.ArrayList;

public final class ProductRepository
{
    public final ProductSearchRepository dbHelper;
    public final ProductsRemoteDeps remoteService;
    public final AccountManager localStore;

    public ProductRepository(final ProductSearchRepository dbHelper,
                             final ProductsRemoteDeps remoteService,
                             final AccountManager localStore)
    {
        this.dbHelper = dbHelper;
        this.remoteService = remoteService;
        this.localStore = localStore;
    }

    /**
     * Overwrites the existing product's catalogue fields with the incoming ones, but leaves its
     * local thumbnail URL and white-background-removed flag alone. The server timestamp is copied
     * only when its string form passes LinkUtils.isValidDateTime; otherwise the existing value
     * stays.
     */
    public static void copyProductFields(final Product existing, final Product incoming)
    {
        existing.setServerId(incoming.getServerId());
        existing.setCategoryId(incoming.getCategoryId());
        existing.setProductName(incoming.getProductName());
        existing.setProductPageUrl(incoming.getProductPageUrl());
        existing.setHasParts(incoming.hasParts());
        existing.setIsConnectedTool(incoming.isConnectedTool());
        existing.setThumbnailUrl(incoming.getThumbnailUrl());
        existing.setActive(incoming.isActive());
        existing.setProductColor(incoming.getProductColor());
        existing.setReferenceDate(incoming.getReferenceDate());
        existing.setCanRegister(incoming.isCanRegister());
        existing.setBuyPartsUrl(incoming.getBuyPartsUrl());
        if (LinkUtils.isValidDateTime(String.valueOf(incoming.getServerTimestamp())))
        {
            existing.setServerTimestamp(incoming.getServerTimestamp());
        }
        existing.setLicensed(incoming.isLicensed());
        existing.setIsPowerTool(incoming.isPowerTool());
        existing.setDisplayOrder(incoming.getDisplayOrder());
        existing.setRequestInfoEnabled(incoming.isRequestInfoEnabled());
        existing.setRequestDemoEnabled(incoming.isRequestDemoEnabled());
    }

    /**
     * The ORM row is created first, so if create throws, no ProductSearch row is written. These
     * ContentValues keys must match the ProductSearch columns, and updateProduct writes the same
     * six keys.
     */
    public void insertProduct(final Product product) throws SQLException
    {
        final ProductSearchRepository dbHelper = this.dbHelper;
        dbHelper.openHelper.getDao(Product.class).create(product);
        final ContentValues cv = new ContentValues();
        cv.put("productName", product.getProductName());
        cv.put("thumbnailUrl", product.getThumbnailUrl());
        cv.put("localThumbnailUrl", product.getThumbnailLocalUrl());
        cv.put("serverId", product.getServerId());
        cv.put("isActive", product.isActive());
        cv.put("canRegister", product.isCanRegister());
        dbHelper.database.insert("ProductSearch", null, cv);
        product.getServerId();
    }

    /**
     * A null list does nothing and null entries are skipped. Each app is written before its link
     * row, and each write catches its own SQLException, so after a failed app write the link write
     * is still tried and the loop goes on.
     */
    public void saveRelatedApps(final Product product)
    {
        if (product.getRelatedAppList() != null)
        {
            for (RelatedApp relatedApp : product.getRelatedAppList())
            {
                if (relatedApp != null)
                {
                    final ProductSearchRepository dbHelper = this.dbHelper;
                    try {
                        dbHelper.openHelper.getDao(RelatedApp.class).createOrUpdate(relatedApp);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    final ProductRelatedApp productRelatedApp = new ProductRelatedApp(relatedApp, product);
                    try {
                        dbHelper.openHelper.getDao(ProductRelatedApp.class).createOrUpdate(productRelatedApp);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public ArrayList getRelatedApps(final Product product)
    {
        final OrmLiteSqliteOpenHelper openHelper = this.dbHelper.openHelper;

        ArrayList<RelatedApp> appArrayList = new ArrayList<>();

        try {
            // The inner query selects the relatedApp column of every link row whose product column
            // equals the placeholder; the outer query keeps RelatedApp rows whose id is in that
            // set, excluding id 9.
            final QueryBuilder<ProductRelatedApp, ?> relatedAppQueryBuilder = openHelper.getDao(ProductRelatedApp.class).queryBuilder();
            relatedAppQueryBuilder.selectColumns("relatedApp");

            final SelectArg selectArg = new SelectArg();
            relatedAppQueryBuilder.where().eq("product", selectArg);

            final QueryBuilder<RelatedApp, ?> productBuilder = openHelper.getDao(RelatedApp.class).queryBuilder();
            productBuilder.where().in("id", relatedAppQueryBuilder).and().not().eq("id", 9);

            final PreparedQuery<RelatedApp> preparedQuery = productBuilder.prepare();
            // The IN subquery is appended before the id test, so its SelectArg is the statement's
            // first argument and index 0 binds it to the product's server id.
            preparedQuery.setArgumentHolderValue(0, product.getServerId());

            appArrayList.addAll(openHelper.getDao(RelatedApp.class).query(preparedQuery));

        } catch (SQLException e) {
            // Any failure above leaves the list empty, because addAll is the last step, so callers
            // cannot tell an error from having no related apps.
            e.printStackTrace();
        }

        return appArrayList;
    }

    /**
     * Copies every stored Product into a new raw list; an empty table gives an empty list, and a
     * SQLException propagates.
     */
    public ArrayList getAllProducts() throws SQLException
    {
        final ProductSearchRepository dbHelper = this.dbHelper;
        final ArrayList arrayList = new ArrayList();
        arrayList.addAll(dbHelper.openHelper.getDao(Product.class).queryForAll());
        return arrayList;
    }

    /**
     * A null id returns null without a query. Otherwise this returns the first row whose serverId
     * column equals the id, or null when none matches; with no ordering, which of several
     * duplicate rows comes back is not fixed.
     */
    public Product findProductByServerId(final Integer serverId) throws SQLException
    {
        if (serverId != null) {
            return (Product) this.dbHelper.openHelper.getDao(Product.class).queryBuilder().where().eq("serverId", serverId).queryForFirst();
        }
        return null;
    }

    /**
     * The product with this server id (the id screens and notifications carry), or null when there
     * is none or the lookup fails.
     */
    public Product findByProductId(final int productId)
    {
        try {
            // The int is boxed to a non-null Integer, so the null short-cut never applies here.
            return findProductByServerId(productId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The product of a tool model's product id, which is the product's server id.
     */
    public Product getProduct(final Integer productId) throws SQLException
    {
        return findProductByServerId(productId);
    }

    /** The stored product of a tool model's product id; null when there is none or the read fails. */
    public Product findProduct(final Integer productId)
    {
        try {
            return findProductByServerId(productId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing for null. The ORM update runs first, then the ProductSearch row is rewritten,
     * matched by a where clause built as text: server id 42 gives serverId=42, while a null id
     * gives serverId=null, which SQL matches to no row. No search row is inserted when none
     * matches.
     */
    public void updateProduct(final Product product) throws SQLException
    {
        final ProductSearchRepository dbHelper = this.dbHelper;
        if (product != null) {
            dbHelper.openHelper.getDao(Product.class).update(product);
            final ContentValues cv = new ContentValues();
            cv.put("productName", product.getProductName());
            cv.put("thumbnailUrl", product.getThumbnailUrl());
            cv.put("localThumbnailUrl", product.getThumbnailLocalUrl());
            cv.put("serverId", product.getServerId());
            cv.put("isActive", product.isActive());
            cv.put("canRegister", product.isCanRegister());
            final String s = "serverId=" + product.getServerId();
            dbHelper.database.update("ProductSearch", cv, s, null);
            product.getServerId();
            product.getThumbnailLocalUrl();
        }
    }

    /**
     * Only the local thumbnail URL and the white-background-removed flag come from the argument;
     * every other field comes from the stored row with the same server id. With no stored product
     * nothing is written, and a SQLException is printed, not thrown.
     */
    public void saveProcessedThumbnail(final Product product)
    {
        if (product == null) return;
        try {
            final Product existing = this.findProductByServerId(product.getServerId());
            if (existing != null) {
                existing.setThumbnailLocalUrl(product.getThumbnailLocalUrl());
                existing.setWhiteBackgroundRemoved(product.isWhiteBackgroundRemoved());
                this.updateProduct(existing);
            }
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }


}
