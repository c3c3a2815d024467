package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * State shared by all BLE tools. Subclasses supply company identifier, schema revision, model id
 * and the known-revision check.
 */
public abstract class BLETool implements Serializable {

    //BLE Tool: is the BLETool's MAC address
    private String mMacAddress;

    private String mSerialNumber;

    //BLE Tool: is the BLETool's device identifier
    private String mDeviceName;

    //BLE Tool: is the BLETool's device type (may be same as device name)
    private String mDeviceType;

    //BLE Tool: is the BLETool's Bluetooth device name
    private String mBLEDeviceName;

    //BLE Tool: is the date when the BLETool was last seen.
    private DateTime mLastTimeSeenDate;

    public abstract String getCompanyIdentifier();

    public abstract String getSchemaRevision();

    public abstract int getToolModelId();

    /**
     * Each subclass decides which schema revisions it accepts.
     */
    public abstract boolean hasKnownSchemaRevision();

    public String getBLEDeviceName() {
        return mBLEDeviceName;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public DateTime getLastTimeSeenDate() {
        return mLastTimeSeenDate;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setBLEDeviceName(String BLEDeviceName) {
        this.mBLEDeviceName = BLEDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setLastTimeSeenDate(DateTime lastTimeSeenDate) {
        this.mLastTimeSeenDate = lastTimeSeenDate;
    }

    public void setMacAddress(String macAddress) {
        this.mMacAddress = macAddress;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    /**
     * Device type starts equal to the device name. The Bluetooth device name is not set here.
     */
    public BLETool(String macAddress, String deviceName, DateTime lastTimeSeenDate, String serialNumber, int toolModelId) {
        this.mMacAddress = macAddress;
        this.mDeviceName = deviceName;
        this.mDeviceType = deviceName;
        this.mLastTimeSeenDate = lastTimeSeenDate;
        this.mSerialNumber = serialNumber;
    }

    public BLETool() {
    }

}
