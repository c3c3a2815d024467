/*
 * ORMLite entity for one purchase influence, described by text and stored in purchaseInfluencer
 * with a generated id and a foreign column pointing at its ProductRegistration; that column is
 * what fills the registration's lazy influence collection.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = PurchaseInfluence.TABLE_NAME)
public class PurchaseInfluence implements Serializable{
    public static final String TABLE_NAME = "purchaseInfluencer";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_PRODUCT_REGISTRATION = "productRegistrationObject";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;
    @DatabaseField(columnName = COLUMN_DESCRIPTION)
    private String mDescription;
    @DatabaseField(columnName = COLUMN_PRODUCT_REGISTRATION, foreign=true)
    private ProductRegistration mProductRegistration;

    public String getDescription() {
        return mDescription;
    }

    public int getId() {
        return mId;
    }

    public void setDescription(final String description) {
        this.mDescription = description;
    }

    public void setId(final int id) {
        this.mId = id;
    }

    public PurchaseInfluence(){
    }

    /**
     * Builds an influence with only its id set, leaving the description and the registration null.
     */
    public PurchaseInfluence(final int id) {
        mId=id;
    }
}
