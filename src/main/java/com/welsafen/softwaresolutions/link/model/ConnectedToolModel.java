/*
 * ORMLite-mapped record of a tool model that can connect over Bluetooth: company id and service
 * UUID, advertised model id, key algorithm, spec version, category, product, ownership and
 * production cloud-registration flags, and a list of material numbers. It inherits the server id,
 * active and sync flags and the timestamps from GenericSynchronizable, whose no-argument
 * constructor runs implicitly here and sets the server id to -1. The material numbers sit in one
 * text column as JSON, and Gson converts them on every get and set, so callers work with lists
 * while the table holds a string.
 */
package com.welsafen.softwaresolutions.link.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = ConnectedToolModel.TABLE_NAME)
public class ConnectedToolModel extends GenericSynchronizable
{
    /**
     * Both this and SERVER_ID_UNEXISTING hold -1, the same value as the inherited NO_SERVER_ID.
     */
    public static final int    NO_EXTERNAL_ID    = -1;

    public static final int    SERVER_ID_UNEXISTING = -1;

    public static final String TABLE_NAME                       = "connectedtoolmodel";

    public static final String COLUMN_BLUETOOTH_COMPANY_ID      = "bluetoothCompanyId";
    public static final String COLUMN_BLUETOOTH_SERVICE_UUID    = "bluetoothServiceUuid";
    public static final String COLUMN_SAP_MATERIAL_NUMBERS      = "sapMaterialNumbers";
    public static final String COLUMN_ADVERTISED_BLUETOOTH_MODEL_ID = "advertisedBluetoothModelId";
    public static final String COLUMN_SUPPORTS_OWNERSHIP        = "supportsOwnership";
    public static final String COLUMN_CATEGORY_ID               = "categoryid";
    public static final String COLUMN_PRODUCT_ID                = "productid";
    public static final String COLUMN_CATEGORY_NAME             = "categoryname";
    public static final String COLUMN_PRODUCT_NAME              = "productname";
    public static final String COLUMN_KEY_ALGORITHM             = "keyAlgorithm";
    public static final String COLUMN_BLUETOOTH_SPEC_VERSION    = "bluetoothSpecVersion";
    public static final String COLUMN_ID                        = "id";
    public static final String COLUMN_CLOUD_REGISTERED_DURING_PRODUCTION = "cloudregisteredduringproduction";

    @DatabaseField(columnName = COLUMN_BLUETOOTH_COMPANY_ID)
    private String             mBluetoothCompanyId;

    @DatabaseField(columnName = COLUMN_BLUETOOTH_SERVICE_UUID)
    private String             mBluetoothServiceUuid;

    @DatabaseField(columnName = COLUMN_KEY_ALGORITHM)
    private int                mKeyAlgorithm;

    @DatabaseField(columnName = COLUMN_BLUETOOTH_SPEC_VERSION)
    private int                mBluetoothSpecVersion;

    /**
     * Marked as the primary key without generatedId, so ORMLite does not assign it; setId must be
     * called with a unique value before the row is created.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private int                mId;

    /**
     * Read and written only through getSapMaterialNumbers and setSapMaterialNumbers, which turn
     * the JSON text into a list and back.
     */
    @DatabaseField(columnName = COLUMN_SAP_MATERIAL_NUMBERS)
    private String             mSapMaterialNumbersJson;                  // stored as a json

    @DatabaseField(columnName = COLUMN_ADVERTISED_BLUETOOTH_MODEL_ID)
    private String             mAdvertisedBluetoothModelId;

    @DatabaseField(columnName = COLUMN_SUPPORTS_OWNERSHIP)
    private boolean            mSupportsOwnership;

    @DatabaseField(columnName = COLUMN_CATEGORY_ID)
    private int                mCategoryId;

    @DatabaseField(columnName = COLUMN_CATEGORY_NAME)
    private String             mCategoryName;

    @DatabaseField(columnName = COLUMN_PRODUCT_ID)
    private int                mProductId;

    @DatabaseField(columnName = COLUMN_PRODUCT_NAME)
    private String             mProductName;

    @DatabaseField(columnName = COLUMN_CLOUD_REGISTERED_DURING_PRODUCTION)
    private boolean            mCloudRegisteredDuringProduction;

    public String getAdvertisedBluetoothModelId()
    {
        return mAdvertisedBluetoothModelId;
    }

    public String getBluetoothCompanyId()
    {
        return mBluetoothCompanyId;
    }

    public String getBluetoothServiceUuid()
    {
        return mBluetoothServiceUuid;
    }

    public int getBluetoothSpecVersion()
    {
        return mBluetoothSpecVersion;
    }

    public int getCategoryId()
    {
        return mCategoryId;
    }

    public String getCategoryName()
    {
        return mCategoryName;
    }

    public int getId()
    {
        return mId;
    }

    public int getKeyAlgorithm()
    {
        return mKeyAlgorithm;
    }

    public int getProductId()
    {
        return mProductId;
    }

    public String getProductName()
    {
        return mProductName;
    }

    /**
     * Parses the stored JSON on every call and returns a new list, so editing the result does not
     * change the stored value; call setSapMaterialNumbers to persist edits.
     */
    public List<String> getSapMaterialNumbers()
    {
        // A record whose numbers were never set gets an empty list instead of null.
        if (mSapMaterialNumbersJson == null)
        {
            return new ArrayList<>();
        }

        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic type List<String>, so Gson builds a
        // list of strings; if the stored text is "null", Gson returns null here.
        return (List<String>) gson.fromJson(mSapMaterialNumbersJson, TypeToken.get(new TypeToken<List<String>>()
        {
        }.getType()));
    }

    public boolean isCloudRegisteredDuringProduction()
    {
        return mCloudRegisteredDuringProduction;
    }

    public boolean isSupportsOwnership()
    {
        return mSupportsOwnership;
    }

    public void setAdvertisedBluetoothModelId(String advertisedBluetoothModelId)
    {
        this.mAdvertisedBluetoothModelId = advertisedBluetoothModelId;
    }

    public void setBluetoothCompanyId(String bluetoothCompanyId)
    {
        this.mBluetoothCompanyId = bluetoothCompanyId;
    }

    public void setBluetoothServiceUuid(String bluetoothServiceUuid)
    {
        this.mBluetoothServiceUuid = bluetoothServiceUuid;
    }

    public void setBluetoothSpecVersion(int bluetoothSpecVersion)
    {
        mBluetoothSpecVersion = bluetoothSpecVersion;
    }

    public void setCategoryId(int categoryId)
    {
        this.mCategoryId = categoryId;
    }

    public void setCategoryName(String categoryName)
    {
        this.mCategoryName = categoryName;
    }

    public void setCloudRegisteredDuringProduction(boolean cloudRegisteredDuringProduction)
    {
        this.mCloudRegisteredDuringProduction = cloudRegisteredDuringProduction;
    }

    public void setId(int id)
    {
        this.mId = id;
    }

    public void setKeyAlgorithm(int keyAlgorithm)
    {
        this.mKeyAlgorithm = keyAlgorithm;
    }

    public void setProductId(int productId)
    {
        this.mProductId = productId;
    }

    public void setProductName(String productName)
    {
        this.mProductName = productName;
    }

    /**
     * Replaces the whole stored value; for example a list of "123" and "456" is saved as
     * ["123","456"], and a null list is saved as the text "null".
     */
    public void setSapMaterialNumbers(List<String> sapMaterialNumbers)
    {
        Gson gson = new Gson();

        mSapMaterialNumbersJson = gson.toJson(sapMaterialNumbers);
    }

    public void setSupportsOwnership(boolean supportsOwnership)
    {
        this.mSupportsOwnership = supportsOwnership;
    }
}
