/*
 * Persisted product record that ORMLite maps to the Product table, holding names, URLs, display
 * and feature flags, a category and a server timestamp. Each persisted field is tied to a column
 * through a COLUMN_ constant, and mServerId is the primary key. The related app list lives only in
 * memory. All state is plain get and set with no validation.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * ORMLite creates instances through the implicit no-arg constructor and fills fields by
 * reflection, so adding a constructor with arguments means keeping a no-arg one as well.
 */
@DatabaseTable(tableName = Product.TABLE_NAME)
public class Product implements Serializable {
    /**
     * These strings are the real column names. Changing one renames the column in the mapping,
     * which breaks reads of an existing table and any query built with the old name.
     */
    public static final String COLUMN_BUY_PARTS_URL = "buyPartsUrl";
    public static final String COLUMN_CAN_REGISTER = "canRegister";
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_DISPLAY_ORDER = "displayOrder";
    public static final String COLUMN_HAS_PARTS_URL = "hasPartsUrl";
    public static final String COLUMN_IS_ACTIVE = "isActive";
    public static final String COLUMN_IS_CONNECTED_TOOL = "isConnectedTool";
    public static final String COLUMN_IS_LICENSED = "isLicensed";
    public static final String COLUMN_IS_POWER_TOOL = "isPowerTool";
    public static final String COLUMN_LOCAL_THUMBNAIL_URL = "localThumbnailUrl";
    public static final String COLUMN_PRODUCT_COLOR = "productColor";
    public static final String COLUMN_PRODUCT_NAME = "productName";
    public static final String COLUMN_PRODUCT_PAGE_URL = "productPageUrl";
    public static final String COLUMN_REFERENCE_DATE = "referenceDate";
    public static final String COLUMN_REQUEST_DEMO_ENABLED = "requestDemoEnabled";
    public static final String COLUMN_REQUEST_INFO_ENABLED = "requestInfoEnabled";
    public static final String COLUMN_SERVER_ID = "serverId";
    public static final String COLUMN_SERVER_TIMESTAMP = "serverTimestamp";
    public static final String COLUMN_THUMBNAIL_URL = "thumbnailUrl";
    public static final String COLUMN_WHITE_BACKGROUND_REMOVED = "whiteBackgroundRemoved";
    /**
     * Names a table other than the one this class maps to.
     */
    public static final String PRODUCT_SEARCH_FTS_TABLE_NAME = "ProductSearch";
    public static final String TABLE_NAME = "Product";
    @DatabaseField(columnName = COLUMN_BUY_PARTS_URL)
    private String mBuyPartsUrl;
    @DatabaseField(columnName = COLUMN_CAN_REGISTER)
    private boolean mCanRegister;
    @DatabaseField(columnName = COLUMN_CATEGORY_ID)
    private int mCategoryId;
    @DatabaseField(columnName = COLUMN_DISPLAY_ORDER)
    private int mDisplayOrder;
    /**
     * The boolean parts flag is stored in the column named hasPartsUrl and read through
     * hasParts().
     */
    @DatabaseField(columnName = COLUMN_HAS_PARTS_URL)
    private boolean mHasParts;
    @DatabaseField(columnName = COLUMN_IS_ACTIVE)
    private boolean mIsActive;
    @DatabaseField(columnName = COLUMN_IS_CONNECTED_TOOL)
    private boolean mIsConnectedTool;
    @DatabaseField(columnName = COLUMN_IS_LICENSED)
    private boolean mIsLicensed;
    @DatabaseField(columnName = COLUMN_IS_POWER_TOOL)
    private boolean mIsPowerTool;
    @DatabaseField(columnName = COLUMN_PRODUCT_COLOR)
    private String mProductColor;
    @DatabaseField(columnName = COLUMN_PRODUCT_NAME)
    private String mProductName;
    @DatabaseField(columnName = COLUMN_PRODUCT_PAGE_URL)
    private String mProductPageUrl;
    /**
     * The reference date is kept as an unparsed String, unlike the DateTime server timestamp.
     */
    @DatabaseField(columnName = COLUMN_REFERENCE_DATE)
    private String mReferenceDate;
    private List<RelatedApp> mRelatedAppList;
    @DatabaseField(columnName = COLUMN_REQUEST_DEMO_ENABLED)
    private boolean mRequestDemoEnabled;
    @DatabaseField(columnName = COLUMN_REQUEST_INFO_ENABLED)
    private boolean mRequestInfoEnabled;
    /**
     * id = true makes the server's ID the primary key, so two Products with the same ID map to one
     * row.
     */
    @DatabaseField(columnName = COLUMN_SERVER_ID, id = true)
    private int mServerId;
    /**
     * Kept exactly as set, and the setter stores null unchanged.
     */
    @DatabaseField(columnName = COLUMN_SERVER_TIMESTAMP)
    private DateTime mServerTimestamp;
    /**
     * Local and remote thumbnail locations are separate columns: localThumbnailUrl holds this
     * field and thumbnailUrl holds the next.
     */
    @DatabaseField(columnName = COLUMN_LOCAL_THUMBNAIL_URL)
    private String mThumbnailLocalUrl;
    @DatabaseField(columnName = COLUMN_THUMBNAIL_URL)
    private String mThumbnailUrl;
    @DatabaseField(columnName = COLUMN_WHITE_BACKGROUND_REMOVED)
    private boolean mWhiteBackgroundRemoved;

    public String getBuyPartsUrl() {
        return mBuyPartsUrl;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public String getProductColor() {
        return mProductColor;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductPageUrl() {
        return mProductPageUrl;
    }

    public String getReferenceDate() {
        return mReferenceDate;
    }

    /**
     * Returns the held list itself, so changes made by the caller affect this Product.
     */
    public List<RelatedApp> getRelatedAppList() {
        return mRelatedAppList;
    }

    public int getServerId() {
        return mServerId;
    }

    public DateTime getServerTimestamp() {
        return mServerTimestamp;
    }

    public String getThumbnailLocalUrl() {
        return mThumbnailLocalUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public boolean hasParts() {
        return mHasParts;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public boolean isCanRegister() {
        return mCanRegister;
    }

    public boolean isConnectedTool() {
        return mIsConnectedTool;
    }

    public boolean isLicensed() {
        return mIsLicensed;
    }

    public boolean isPowerTool() {
        return mIsPowerTool;
    }

    public boolean isRequestDemoEnabled() {
        return mRequestDemoEnabled;
    }

    public boolean isRequestInfoEnabled() {
        return mRequestInfoEnabled;
    }

    public boolean isWhiteBackgroundRemoved() {
        return mWhiteBackgroundRemoved;
    }

    public void setActive(boolean active) {
        mIsActive = active;
    }

    public void setBuyPartsUrl(String buyPartsUrl) {
        mBuyPartsUrl = buyPartsUrl;
    }

    public void setCanRegister(boolean canRegister) {
        mCanRegister = canRegister;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public void setDisplayOrder(int displayOrder) {
        mDisplayOrder = displayOrder;
    }

    public void setHasParts(boolean hasParts) {
        mHasParts = hasParts;
    }

    /**
     * The connected-tool and power-tool flags are separate columns set independently, so a product
     * may have both, either or neither.
     */
    public void setIsConnectedTool(boolean isConnectedTool) {
        mIsConnectedTool = isConnectedTool;
    }

    public void setIsPowerTool(boolean isPowerTool) {
        mIsPowerTool = isPowerTool;
    }

    public void setLicensed(boolean isLicensed) {
        mIsLicensed = isLicensed;
    }

    public void setProductColor(String productColor) {
        mProductColor = productColor;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setProductPageUrl(String productPageUrl) {
        mProductPageUrl = productPageUrl;
    }

    public void setReferenceDate(String referenceDate) {
        mReferenceDate = referenceDate;
    }

    /**
     * Keeps the caller's list reference, and the value is not persisted because the field is
     * unmapped.
     */
    public void setRelatedAppList(List<RelatedApp> relatedAppList) {
        mRelatedAppList = relatedAppList;
    }

    public void setRequestDemoEnabled(boolean requestDemoEnabled) {
        mRequestDemoEnabled = requestDemoEnabled;
    }

    public void setRequestInfoEnabled(boolean requestInfoEnabled) {
        mRequestInfoEnabled = requestInfoEnabled;
    }

    /**
     * Changing this value changes which row a later save targets, because it is the primary key.
     */
    public void setServerId(int serverId) {
        mServerId = serverId;
    }

    public void setServerTimestamp(DateTime serverTimestamp) {
        mServerTimestamp = serverTimestamp;
    }

    public void setThumbnailLocalUrl(String thumbnailLocalUrl) {
        mThumbnailLocalUrl = thumbnailLocalUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    /**
     * Like every setter here, this only assigns the field; nothing reaches the database until the
     * object is saved through ORMLite.
     */
    public void setWhiteBackgroundRemoved(boolean whiteBackgroundRemoved) {
        mWhiteBackgroundRemoved = whiteBackgroundRemoved;
    }
}
