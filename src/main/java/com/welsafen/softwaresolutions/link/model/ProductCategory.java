/*
 * ORMLite entity for one product category row, keyed by the id the server supplies and linked to
 * its parent only by the integer parentCategoryId, not by a foreign object. The public COLUMN_*
 * constants name the columns that queries can use. Each persisted field takes its column name from
 * one of these constants, so renaming a constant renames the column. Every other member is a plain
 * getter or setter, and mHasParts lives only in memory.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

@DatabaseTable(tableName = ProductCategory.TABLE_NAME)
public class ProductCategory {
    public static final String TABLE_NAME            = "ProductCategory";
    public static final String COLUMN_SERVER_ID      = "id";
    public static final String COLUMN_CATEGORY_NAME  = "categoryName";
    public static final String COLUMN_PARENT_CATEGORY_ID  = "parentCategoryId";
    public static final String COLUMN_DESCRIPTION  = "description";
    /**
     * The column name is used exactly as spelled, "isAactive"; changing the string changes the
     * column ORMLite reads and writes, so databases already created with this name would no longer
     * match.
     */
    public static final String COLUMN_IS_ACTIVE  = "isAactive";
    public static final String COLUMN_DISPLAY_ORDER  = "displayOrder";
    public static final String COLUMN_SERVER_TIMESTAMP  = "serverTimestamp";
    public static final String COLUMN_SUMMARY_IMAGE_URL  = "summaryImageUrl";
    public static final String COLUMN_THUMBNAIL_URL  = "thumbnailUrl";
    public static final String COLUMN_IS_POWER_TOOL  = "isPowerTool";
    public static final String COLUMN_IS_LICENSED  = "isLicensed";

    /**
     * id = true makes this the primary key without generation, so setServerId must run before the
     * row is created, and two categories with the same server id map to the same row.
     */
    @DatabaseField(columnName = COLUMN_SERVER_ID, id = true)
    private int mServerId;
    @DatabaseField(columnName = COLUMN_CATEGORY_NAME)
    private String mCategoryName;
    /**
     * A plain int rather than a foreign field, so finding the parent category takes a separate
     * query on this id.
     */
    @DatabaseField(columnName = COLUMN_PARENT_CATEGORY_ID)
    private int mParentCategoryId;
    @DatabaseField(columnName = COLUMN_DESCRIPTION)
    private String mDescription;
    @DatabaseField(columnName = COLUMN_IS_ACTIVE)
    private boolean mIsActive;
    @DatabaseField(columnName = COLUMN_DISPLAY_ORDER)
    private int mDisplayOrder;
    /**
     * Persisted under the serverTimestamp column, although the field and its accessors are named
     * for a service timestamp.
     */
    @DatabaseField(columnName = COLUMN_SERVER_TIMESTAMP)
    private DateTime mServiceTimestamp;
    @DatabaseField(columnName = COLUMN_SUMMARY_IMAGE_URL)
    private String mSummaryImageUrl;
    @DatabaseField(columnName = COLUMN_THUMBNAIL_URL)
    private String mThumbnailUrl;
    @DatabaseField(columnName = COLUMN_IS_POWER_TOOL)
    private boolean mIsPowerTool;
    @DatabaseField(columnName = COLUMN_IS_LICENSED)
    private boolean mIsLicensed;

    //local only
    private boolean mHasParts;

    /**
     * No-argument constructor that ORMLite uses to build instances before it fills in the
     * annotated fields.
     */
    public ProductCategory(){}

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public int getParentCategoryId() {
        return mParentCategoryId;
    }

    public int getServerId() {
        return mServerId;
    }

    public DateTime getServiceTimestamp() {
        return mServiceTimestamp;
    }

    public String getSummaryImageUrl() {
        return mSummaryImageUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public boolean isActive() {
        return mIsActive;
    }

    /**
     * mHasParts has no DatabaseField, so it is false on every category loaded from the database
     * until setHasParts is called.
     */
    public boolean isHasParts() {
        return mHasParts;
    }

    public boolean isLicensed() {
        return mIsLicensed;
    }

    public boolean isPowerTool() {
        return mIsPowerTool;
    }

    public void setActive(boolean active) {
        mIsActive = active;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDisplayOrder(int displayOrder) {
        mDisplayOrder = displayOrder;
    }

    public void setHasParts(boolean hasParts) {
        mHasParts = hasParts;
    }

    /**
     * setIsPowerTool and setPowerTool both write mIsPowerTool, so either can be used and the last
     * call wins.
     */
    public void setIsPowerTool(boolean isPowerTool) {
        mIsPowerTool = isPowerTool;
    }

    public void setLicensed(boolean licensed) {
        mIsLicensed = licensed;
    }

    public void setParentCategoryId(int parentCategoryId) {
        mParentCategoryId = parentCategoryId;
    }

    public void setPowerTool(boolean powerTool) {
        mIsPowerTool = powerTool;
    }

    public void setServerId(int serverId) {
        mServerId = serverId;
    }

    public void setServiceTimestamp(final DateTime serviceTimestamp) {
        mServiceTimestamp = serviceTimestamp;
    }

    public void setSummaryImageUrl(String summaryImageUrl) {
        mSummaryImageUrl = summaryImageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }
}
