/*
 * Describes one readable and writable press-tool parameter: its name, request code, UUID string
 * and unit, the raw bytes last read, and a type code that tells getFormattedValueString how to
 * turn those bytes into text. Bytes to send are kept apart in mWritingValue, so setting them does
 * not change the formatted read value.
 */
package com.welsafen.softwaresolutions.link.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import util.ByteUtil;

public class BLEPressToolParameter extends BLEToolParameter {

    /**
     * Type codes accepted by getFormattedValueString. Any other code, like the -1 default,
     * produces an empty string.
     */
    public static final int _u8 = 0;
    public static final int _u32 = 4;
    public static final int _f32 = 6;
    public static final int _time100ms = 9;
    public static final int _time10ms = 10;

    private String mName;
    private int mRequestCode;
    private String mUuid;
    private String mUnitOfMeasure;

    private byte[] mValue;
    /**
     * -1 means no type has been set yet. The four-argument constructor leaves it at -1, so
     * formatting yields "" until setValueDataType is called.
     */
    private int mValueDataType = -1;
    private String mStringValue;

    /**
     * getFormattedValueString never reads this field; it formats only mValue.
     */
    private byte[] mWritingValue;

    public String getFormattedValueString() {
        // Returns "" when no bytes have been read, when no type is set, or when the type code is
        // none of the five constants.
        if (mValue != null && mValueDataType != -1) {
            if (mValueDataType == _u8) {
                return String.valueOf(ByteUtil.readU8(mValue));
            }
            if (mValueDataType == _u32) {
                return String.valueOf(ByteUtil.readU32(mValue));
            }
            if (mValueDataType == _f32) {
                // Decodes the first four bytes as a little-endian IEEE float; fewer than four
                // bytes makes ByteBuffer.getFloat throw BufferUnderflowException.
                ByteBuffer buffer = ByteBuffer.wrap(mValue);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                return String.valueOf(buffer.getFloat());
            }
            if (mValueDataType == _time100ms) {
                // The unsigned value is scaled by the factor in the type name, so a raw 25 yields
                // "2500" here and "250" for _time10ms.
                return String.valueOf(ByteUtil.readU32(mValue) * 100);
            }
            if (mValueDataType == _time10ms) {
                return String.valueOf(ByteUtil.readU32(mValue) * 10);
            }
        }

        return "";
    }

    public String getName() {
        return mName;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public String getStringValue() {
        return mStringValue;
    }

    public String getUnitOfMeasure() {
        return mUnitOfMeasure;
    }

    public String getUuid() {
        return mUuid;
    }

    public byte[] getValue() {
        return mValue;
    }

    public int getValueDataType() {
        return mValueDataType;
    }

    public byte[] getWritingValue() {
        return mWritingValue;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
    }

    public void setStringValue(String stringValue) {
        this.mStringValue = stringValue;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.mUnitOfMeasure = unitOfMeasure;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    public void setValue(byte[] value) {
        this.mValue = value;
    }

    public void setValueDataType(int valueDataType) {
        this.mValueDataType = valueDataType;
    }

    public void setWritingValue(byte[] writingValue) {
        this.mWritingValue = writingValue;
    }

    public BLEPressToolParameter() {

    }

    /**
     * Fills in only the descriptive fields; the value, type and writing value stay unset.
     */
    public BLEPressToolParameter(String name, int requestCode, String uuid, String unitOfMeasure) {
        this.mName = name;
        this.mRequestCode = requestCode;
        this.mUuid = uuid;
        this.mUnitOfMeasure = unitOfMeasure;
    }
}
