/*
 * ORMLite entity holding one public key string for a connected tool. Each key is tagged with a key
 * type and tied to its tool by serial number and connected tool model id rather than by a foreign
 * object. The row id is generated by the database, so the four-argument constructor leaves mId at
 * 0 until the key is created. The nested TypeEnum carries the numbers 1 to 3, but the stored
 * column uses each constant's position, as noted on the type field.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = PublicKey.TABLE_NAME)
public class PublicKey implements Serializable {

    public static final String TABLE_NAME = "PublicKeys";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_SERIAL_NUMBER = "serial_number";
    public static final String COLUMN_CONNECTED_TOOL_MODEL_ID = "connected_tool_model_id";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;
    /**
     * ENUM_INTEGER stores the constant's ordinal, not getValue(): USER_KEY is saved as 0,
     * OWNER_KEY as 1 and SERVICE_KEY as 2, so reordering the constants changes what stored rows
     * mean.
     */
    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_INTEGER)
    private TypeEnum mType;
    @DatabaseField(columnName = COLUMN_VALUE)
    private String mValue;
    @DatabaseField(columnName = COLUMN_SERIAL_NUMBER)
    private String mSerialNumber;
    @DatabaseField(columnName = COLUMN_CONNECTED_TOOL_MODEL_ID)
    private int mConnectedToolModelId;

    /**
     * Default constructor
     * Required by OrmLite
     */
    public PublicKey() {

    }

    /**
     * Primary Constructor
     * @param type   The type of key: user, owner or service
     * @param value  The key value
     * @param serialNumber  The tools serial number
     * @param id   The connected tool model id
     */
    public PublicKey(final TypeEnum type, final String value, final String serialNumber, final int id) {
        mType = type;
        mValue = value;
        mSerialNumber = serialNumber;
        mConnectedToolModelId = id;
    }




    public int getConnectedToolModelId() {
        return mConnectedToolModelId;
    }






    public int getId() {
        return mId;
    }





    public String getSerialNumber() {
        return mSerialNumber;
    }






    public TypeEnum getType() {
        return mType;
    }





    public String getValue() {
        return mValue;
    }






    public void setConnectedToolModelId(final int connectedToolModelId) {
        mConnectedToolModelId = connectedToolModelId;
    }






    public void setId(final int id) {
        mId = id;
    }






    public void setSerialNumber(final String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public void setType(final TypeEnum type) {
        mType = type;
    }



    public void setValue(final String value) {
        mValue = value;
    }






    /**
     * Each constant carries a number equal to its ordinal plus one; for example, OWNER_KEY has
     * value 2 and ordinal 1. getValue returns that number, but it is not what the database column
     * holds.
     */
    public enum TypeEnum {
        USER_KEY(1),
        OWNER_KEY(2),
        SERVICE_KEY(3);

        private int value;
        TypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
