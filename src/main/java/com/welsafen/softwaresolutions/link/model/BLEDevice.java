package com.welsafen.softwaresolutions.link.model;

import org.joda.time.DateTime;

/**
 * One BLE scan result: address, scan time, raw record, serial number and service UUID. Every field
 * is mutable and may be null.
 */
public class BLEDevice
{

    private String mMacAddress;
    private DateTime mScanDateTime;
    /**
     * The array is stored and returned as the same reference, so changes made by a caller show
     * through.
     */
    private byte[] mScanRecord;
    private String mSerialNumber;
    private String mServiceUuid;

    public BLEDevice(String macAddress, DateTime scanDateTime, byte[] scanRecord, String serialNumber, String serviceUuid)
    {
        this.mMacAddress = macAddress;
        this.mScanDateTime = scanDateTime;
        this.mScanRecord = scanRecord;
        this.mSerialNumber = serialNumber;
        this.mServiceUuid = serviceUuid;
    }

    public String getMacAddress()
    {
        return mMacAddress;
    }

    /**
     * The time the BLE el_device was scanned.
     *
     * @return The time the BLE el_device was scanned.
     */
    public DateTime getScanDateTime()
    {
        return mScanDateTime;
    }

    /**
     * The raw bytes that were scanned from the BLE el_device.
     *
     * @return The raw bytes that were scanned from the BLE el_device.
     */
    public byte[] getScanRecord()
    {
        return mScanRecord;
    }

    /**
     * The serial number of the BLE el_device.
     *
     * @return The serial number of the BLE el_device.
     */
    public String getSerialNumber()
    {
        return mSerialNumber;
    }


    /**
     * The Service UUID of the BLE el_device.
     *
     * @return The Service UUID of the BLE el_device.
     */
    public String getServiceUuid()
    {
        return mServiceUuid;
    }

    /**
     * Checks if the BLE tool is stuck in a bootloader state.
     * This method compares the service UUID, ignoring case, with a predefined UUID
     * representing the bootloader state.
     *
     * @return true if the BLE tool is stuck in the bootloader state, false otherwise.
     */
    public boolean isStuckInBootloader()
    {
        // Case is ignored, so upper- and lower-case forms of the UUID both match. A null UUID
        // gives false.
        return mServiceUuid != null && mServiceUuid.equalsIgnoreCase("56420100-a454-11eb-bcbc-0242ac130002");
    }


    public void setMacAddress(final String macAddress)
    {
        this.mMacAddress = macAddress;
    }

    /**
     * The time the BLE el_device was scanned.
     *
     * @param scanDateTime The time the BLE el_device was scanned.
     */
    public void setScanDateTime(final DateTime scanDateTime)
    {
        this.mScanDateTime = scanDateTime;
    }

    /**
     * The raw bytes that were scanned from the BLE el_device.
     *
     * @param scanRecord The raw bytes that were scanned from the BLE el_device.
     */
    public void setScanRecord(final byte[] scanRecord)
    {
        this.mScanRecord = scanRecord;
    }

    /**
     * The serial number of the BLE el_device.
     *
     * @param serialNumber The serial number of the BLE el_device.
     */
    public void setSerialNumber(final String serialNumber)
    {
        this.mSerialNumber = serialNumber;
    }

    /**
     * The Service UUID of the BLE el_device.
     *
     * @param serviceUuid The Service UUID of the BLE el_device.
     */
    public void setServiceUuid(final String serviceUuid)
    {
        this.mServiceUuid = serviceUuid;
    }
}
