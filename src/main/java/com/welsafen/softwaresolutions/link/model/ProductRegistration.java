/*
 * ORMLite entity recording one product registration, stored under a generated local id and
 * extending GenericSynchronizable, which supplies the server id that hasServerId checks. The
 * persisted columns hold the catalogue, purchase and value details. A toolbox item is linked as a
 * foreign row that is refreshed on load, and purchase influences hang off the registration as a
 * lazily loaded foreign collection. The Product and RegisteredBLETool references live only in
 * memory and must be set again after each load. Setting the BLE tool can also create the toolbox
 * item, and getDisplayName reads the product to choose a label.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.io.Serializable;
import java.util.ArrayList;

import app.ble.ToolboxItemMapper;

import org.joda.time.DateTime;

@DatabaseTable(tableName = ProductRegistration.TABLE_NAME)
public class ProductRegistration extends GenericSynchronizable implements Serializable{
    public static final String TABLE_NAME                = "productRegistration";
    public static final String EXTRA_PRODUCT             = "productregistration";
    public static final String COLUMN_ID                 = "id";
    public static final String COLUMN_CATALOG_NUMBER     = "catalogNumber";
    public static final String COLUMN_CATEGORY_NAME      = "categoryName";
    /**
     * Private, unlike most column names here, so code outside the class cannot build queries on
     * categoryID or productName through these constants.
     */
    private static final String COLUMN_CATEGORY_ID       = "categoryID";
    public static final String COLUMN_PRODUCT_ID         = "productId";
    private static final String COLUMN_PRODUCT_NAME      = "productName";
    public static final String COLUMN_SERIAL_NUMBER      = "serialNumber";
    public static final String COLUMN_MODEL_NUMBER       = "modelNumber";
    public static final String COLUMN_USER_DESCRIPTION   = "userDescription";
    public static final String COLUMN_PLACE_OF_PURCHASE  = "placeOfPurchase";
    public static final String COLUMN_PURCHASE_DATE      = "purchaseDate";
    public static final String COLUMN_IS_PURCHASED_ONLINE       = "isPurchasedOnline";
    public static final String COLUMN_PURCHASE_INFLUENCES       = "purchaseInfluences";
    public static final String COLUMN_TOOL_VALUE         = "toolValue";
    public static final String COLUMN_TOOL_VALUE_CURRENCY= "toolValueCurrency";
    public static final String COLUMN_DATE_CREATED       = "dateCreated";
    public static final String COLUMN_REGISTRATION_SOURCE= "registrationSource";
    public static final String COLUMN_TOOLBOX_ITEM       = "toolboxItem";

    /**
     * generatedId makes the database assign this value when the row is created; on a new object it
     * stays 0 until then.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;
    @DatabaseField(columnName = COLUMN_CATALOG_NUMBER)
    private String mCatalogNumber;
    @DatabaseField(columnName = COLUMN_CATEGORY_NAME)
    private String mCategoryName;
    @DatabaseField(columnName = COLUMN_PRODUCT_ID)
    private int mProductId;
    @DatabaseField(columnName = COLUMN_PRODUCT_NAME)
    private String mProductName;
    @DatabaseField(columnName = COLUMN_SERIAL_NUMBER)
    private String mSerialNumber;
    @DatabaseField(columnName = COLUMN_MODEL_NUMBER)
    private String mModelNumber;
    @DatabaseField(columnName = COLUMN_USER_DESCRIPTION)
    private String mUserDescription;
    @DatabaseField(columnName = COLUMN_PLACE_OF_PURCHASE)
    private String mPlaceOfPurchase;
    /**
     * The purchase date is kept as a Joda DateTime, whereas ProductRegistrationInfo carries the
     * date as text.
     */
    @DatabaseField(columnName = COLUMN_PURCHASE_DATE)
    private DateTime mPurchasedDate;
    @DatabaseField(columnName = COLUMN_IS_PURCHASED_ONLINE)
    private boolean mPurchasedOnline;
    /**
     * Lazy collection (eager = false): ORMLite fills it from purchaseInfluencer rows whose
     * productRegistrationObject column points at this registration, and runs that query when the
     * collection is iterated rather than when the registration loads.
     */
    @ForeignCollectionField(columnName = COLUMN_PURCHASE_INFLUENCES, eager = false)
    private ForeignCollection<PurchaseInfluence> mPurchaseInfluences;
    /**
     * The amount is stored as a float beside a separate currency string, so the number alone
     * carries no unit.
     */
    @DatabaseField(columnName = COLUMN_TOOL_VALUE)
    private float mToolValue;
    @DatabaseField(columnName = COLUMN_TOOL_VALUE_CURRENCY)
    private String mToolValueCurrency;
    @DatabaseField(columnName = COLUMN_DATE_CREATED)
    private DateTime mDateCreated;
    @DatabaseField(columnName = COLUMN_REGISTRATION_SOURCE)
    private String mRegistrationSource;
    @DatabaseField(columnName = COLUMN_CATEGORY_ID)
    private int mCategoryId;
    /**
     * The column stores the toolbox item's id; foreignAutoRefresh makes ORMLite load the full
     * ToolboxItem each time a registration is read, at the cost of an extra query per row.
     */
    @DatabaseField(columnName = COLUMN_TOOLBOX_ITEM, foreign=true, foreignAutoRefresh = true)
    ToolboxItem mToolboxItem;

    //local fields
    private RegisteredBLETool mRegisteredBLETool;

    /**
     * Neither this field nor mRegisteredBLETool has a DatabaseField, so both are null on a loaded
     * registration until the caller sets them.
     */
    private Product mProduct;

    /**
     * Default constructor is required for OrmLite classes.
     */
    public ProductRegistration(){

    }

    public String getCatalogNumber() {
        return mCatalogNumber;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public DateTime getDateCreated() {
        return mDateCreated;
    }

    /**
     * Chooses the label in three steps: a non-empty user description; otherwise the linked
     * Product's name, when a Product is set and its name is not null or empty; otherwise the
     * stored mProductName, which may itself be null. Example: description "", Product named
     * "Drill" and mProductName "X" give "Drill"; with no Product set the result is "X".
     */
    public String getDisplayName(){
        if (mUserDescription != null && !mUserDescription.isEmpty()){
            return mUserDescription;
        } else if (mProduct != null && !LinkUtils.isNullOrEmpty(mProduct.getProductName())){
            return mProduct.getProductName();
        } else {
            return mProductName;
        }
    }

    public int getId() {
        return mId;
    }

    public String getModelNumber() {
        return mModelNumber;
    }

    public String getPlaceOfPurchase() {return mPlaceOfPurchase; }

    public Product getProduct() {
        return mProduct;
    }

    public int getProductId(){
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public ArrayList<PurchaseInfluence> getPurchaseInfluences(){
        return new ArrayList<>();

    }

    public void setPurchaseInfluences(final ArrayList<PurchaseInfluence> purchaseInfluences){
    }

    public DateTime getPurchasedDate() {
        return mPurchasedDate;
    }

    public RegisteredBLETool getRegisteredBLETool() {
        return  mRegisteredBLETool;
    }

    public String getRegistrationSource() {
        return mRegistrationSource;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public float getToolValue() {
        return mToolValue;
    }

    public String getToolValueCurrency() {
        return mToolValueCurrency;
    }

    public ToolboxItem getToolboxItem(){
        return mToolboxItem;
    }

    public String getUserDescription() {
        return mUserDescription;
    }

    /**
     * Treats -1 as the marker for a registration that has no server id yet; any other value,
     * including 0, counts as present.
     */
    public boolean hasServerId(){
        return getServerId() != -1;
    }

    public boolean isPurchasedOnline() {
        return mPurchasedOnline;
    }


    public void setCatalogNumber(final String catalogNumber) {
        mCatalogNumber = catalogNumber;
    }

    public void setCategoryId(final int categoryID) {
        mCategoryId = categoryID;
    }

    public void setCategoryName(final String categoryName) {
        mCategoryName = categoryName;
    }

    public void setDateCreated(final DateTime dateCreated) {
        mDateCreated = dateCreated;
    }

    public void setId(final int id) {
        mId = id;
    }

    public void setModelNumber(final String modelNumber) {
        mModelNumber = modelNumber;
    }

    public void setPlaceOfPurchase(final String placeOfPurchase) {
        mPlaceOfPurchase = placeOfPurchase;
    }

    public void setProduct(final Product product) {
        mProduct = product;
    }

    public void setProductId(final int productId) {
        mProductId = productId;
    }

    public void setProductName(final String productName) {
        mProductName = productName;
    }

    public void setPurchasedDate(final DateTime purchasedDate) {
        mPurchasedDate = purchasedDate;
    }

    public void setPurchasedOnline(final boolean purchasedOnline) {
        mPurchasedOnline = purchasedOnline;
    }

    /**
     * Derives the toolbox item from the BLE tool only when none exists yet. The first non-null
     * tool creates the item, a later different tool leaves the existing item untouched, and
     * passing null clears mRegisteredBLETool but keeps mToolboxItem.
     */
    public void setRegisteredBLETool(final RegisteredBLETool registeredBLETool) {
        mRegisteredBLETool = registeredBLETool;
        if(mToolboxItem==null && mRegisteredBLETool!=null){
            mToolboxItem = ToolboxItemMapper.toToolboxItem(mRegisteredBLETool);
        }
    }

    public void setRegistrationSource(final String registrationSource) {
        mRegistrationSource = registrationSource;
    }

    public void setSerialNumber(final String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public void setToolValue(final float toolValue) {
        mToolValue = toolValue;
    }

    public void setToolValueCurrency(final String toolValueCurrency) {
        mToolValueCurrency = toolValueCurrency;
    }

    public void setUserDescription(final String userDescription) {
        mUserDescription = userDescription;
    }

    @Override
    public String toString() {
        // Builds a debug string from the fields, printing mProduct and mRegisteredBLETool through
        // their own toString methods, so a null reference prints as "null".
        return "ProductRegistration{" +
                "mId=" + mId +
                ", mCatalogNumber='" + mCatalogNumber + '\'' +
                ", mCategoryName='" + mCategoryName + '\'' +
                ", mProductId=" + mProductId +
                ", mProductName='" + mProductName + '\'' +
                ", mSerialNumber='" + mSerialNumber + '\'' +
                ", mModelNumber='" + mModelNumber + '\'' +
                ", mUserDescription='" + mUserDescription + '\'' +
                ", mPlaceOfPurchase='" + mPlaceOfPurchase + '\'' +
                ", mPurchasedDate=" + mPurchasedDate +
                ", mPurchasedOnline=" + mPurchasedOnline +
                ", mPurchaseInfluences=" + mPurchaseInfluences +
                ", mToolValue=" + mToolValue +
                ", mToolValueCurrency='" + mToolValueCurrency + '\'' +
                ", mDateCreated=" + mDateCreated +
                ", mRegistrationSource='" + mRegistrationSource + '\'' +
                ", mRegisteredBLETool =" + mRegisteredBLETool + '\'' +
                ", mCategoryId=" + mCategoryId + '\'' +
                ", mProduct=" + mProduct +
                '}';
    }
}
