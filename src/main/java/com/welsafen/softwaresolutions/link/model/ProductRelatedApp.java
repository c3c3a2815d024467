package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Join row linking one RelatedApp to one Product. Both foreign columns store only the referenced
 * id.
 */
@DatabaseTable(tableName = ProductRelatedApp.TABLE_NAME)
public class ProductRelatedApp implements Serializable {
    public static final String TABLE_NAME         = "productRelatedApps";
    public static final String COLUMN_ID          = "id";
    public static final String COLUMN_PRODUCT     = "product";
    public static final String COLUMN_RELATED_APP = "relatedApp";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    private String    mId; //related app id + "_" + product server id
    @DatabaseField(columnName = COLUMN_RELATED_APP, foreign = true)
    private RelatedApp mRelatedApp;
    @DatabaseField(columnName = COLUMN_PRODUCT, foreign = true)
    private Product mProduct;

    public ProductRelatedApp() {

    }

    public ProductRelatedApp(final RelatedApp relatedApp, final Product product) {
        mRelatedApp = relatedApp;
        mProduct    = product;

        // Joins the two decimal ids with a separator, e.g. app 4 and product 57 give "4_57", so
        // app 45 with product 7 ("45_7") keeps its own row. Both arguments must be non-null.
        mId = String.valueOf(relatedApp.getId()) + "_" + String.valueOf(product.getServerId());
    }

}
