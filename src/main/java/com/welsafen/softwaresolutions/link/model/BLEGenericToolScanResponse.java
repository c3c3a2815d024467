/*
 * Serializable holder for one generic tool's advertised scan data: company identifier, service
 * UUID, advertised and brand ids, two advertising version strings, firmware version, model id,
 * battery level and lock state, with flags kept beside the battery and lock values. Fields are
 * protected so subclasses can add their own data and extend updateLastSeenDocument. BLEGenericTool
 * reads its identity from an instance and overwrites the battery level in place.
 */
package com.welsafen.softwaresolutions.link.model;

import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenDto;

import java.io.Serializable;

import helpers.GenericToolHelper;

public class BLEGenericToolScanResponse implements Serializable
{

    public static final String TAG = "BLEGenericToolScanResponse";

    protected String mCompanyIdentifier;
    protected String mBluetoothServiceUuid;
    protected int mBluetoothAdvertisedId;
    /**
     * Serves as the schema revision: BLEGenericTool compares it against "3", "4" and "5", and
     * updateLastSeenDocument stores it in the last-seen document.
     */
    protected String mStrategyAdvertisingVersion;

    protected String mFirmwareVersion;

    protected int mBrandId;
    protected String mToolDataAdvertisingVersion;

    /**
     * Returned by BLEGenericTool.getToolModelId whenever a response is set.
     */
    protected int mToolModelId;

    /**
     * May hold -1 after BLEGenericTool.updateBatteryValues sees a battery state other than 3, and
     * that value is then written to the last-seen document as it is.
     */
    protected int mBatteryLevel;
    protected boolean mHasBatteryLevel;

    protected boolean mIsToolLocked;
    protected boolean mHasToolLockStatus;


    /**
     * Takes every field in declaration order. The drain-cleaner subclass's copy constructor passes
     * the getters positionally in this same order, so adding or reordering a parameter means
     * changing that call too.
     */
    public BLEGenericToolScanResponse(final String companyIdentifier,
                                      final String bluetoothServiceUuid,
                                      final int bluetoothAdvertisedId,
                                      final String strategyAdvertisingVersion,
                                      final String firmwareVersion,
                                      final int brandId,
                                      final String toolDataAdvertisingVersion,
                                      final int toolModelId,
                                      final int batteryLevel,
                                      final boolean hasBatteryLevel,
                                      final boolean isToolLocked,
                                      final boolean hasToolLockStatus)
    {
        this.mCompanyIdentifier = companyIdentifier;
        this.mBluetoothServiceUuid = bluetoothServiceUuid;
        this.mBluetoothAdvertisedId = bluetoothAdvertisedId;
        this.mStrategyAdvertisingVersion = strategyAdvertisingVersion;
        this.mFirmwareVersion = firmwareVersion;
        this.mBrandId = brandId;
        this.mToolDataAdvertisingVersion = toolDataAdvertisingVersion;
        this.mToolModelId = toolModelId;
        this.mBatteryLevel = batteryLevel;
        this.mHasBatteryLevel = hasBatteryLevel;
        this.mIsToolLocked = isToolLocked;
        this.mHasToolLockStatus = hasToolLockStatus;
    }

    /**
     * Leaves strings null, ints 0 and booleans false until the setters fill them; the subclass's
     * no-argument constructor relies on this one.
     */
    public BLEGenericToolScanResponse()
    {

    }


    public String getCompanyIdentifier()
    {
        return this.mCompanyIdentifier;
    }


    public void setCompanyIdentifier(final String companyIdentifier)
    {
        this.mCompanyIdentifier = companyIdentifier;
    }


    public String getBluetoothServiceUuid()
    {
        return this.mBluetoothServiceUuid;
    }


    public void setBluetoothServiceUuid(final String bluetoothServiceUuid)
    {
        this.mBluetoothServiceUuid = bluetoothServiceUuid;
    }


    public int getBluetoothAdvertisedId()
    {
        return this.mBluetoothAdvertisedId;
    }


    public void setBluetoothAdvertisedId(final int bluetoothAdvertisedId)
    {
        this.mBluetoothAdvertisedId = bluetoothAdvertisedId;
    }


    public String getStrategyAdvertisingVersion()
    {
        return this.mStrategyAdvertisingVersion;
    }


    public void setStrategyAdvertisingVersion(final String strategyAdvertisingVersion)
    {
        this.mStrategyAdvertisingVersion = strategyAdvertisingVersion;
    }


    public String getFirmwareVersion()
    {
        return this.mFirmwareVersion;
    }


    public void setFirmwareVersion(final String firmwareVersion)
    {
        this.mFirmwareVersion = firmwareVersion;
    }


    public int getBrandId()
    {
        return this.mBrandId;
    }


    public void setBrandId(final int brandId)
    {
        this.mBrandId = brandId;
    }


    public String getToolDataAdvertisingVersion()
    {
        return this.mToolDataAdvertisingVersion;
    }


    public void setToolDataAdvertisingVersion(final String toolDataAdvertisingVersion)
    {
        this.mToolDataAdvertisingVersion = toolDataAdvertisingVersion;
    }


    public int getToolModelId()
    {
        return this.mToolModelId;
    }


    public void setToolModelId(final int toolModelId)
    {
        this.mToolModelId = toolModelId;
    }


    public int getBatteryLevel()
    {
        return this.mBatteryLevel;
    }


    public void setBatteryLevel(final int batteryLevel)
    {
        this.mBatteryLevel = batteryLevel;
    }


    public boolean isHasBatteryLevel()
    {
        return this.mHasBatteryLevel;
    }


    public void setHasBatteryLevel(final boolean hasBatteryLevel)
    {
        this.mHasBatteryLevel = hasBatteryLevel;
    }


    public boolean isToolLocked()
    {
        return this.mIsToolLocked;
    }


    public void setToolLocked(final boolean toolLocked)
    {
        this.mIsToolLocked = toolLocked;
    }


    public boolean isHasToolLockStatus()
    {
        return this.mHasToolLockStatus;
    }


    public void setHasToolLockStatus(final boolean hasToolLockStatus)
    {
        this.mHasToolLockStatus = hasToolLockStatus;
    }

    /**
     * <p>Pushes this scan response into the el_device's last-seen document.</p>
     *
     * @param registeredBLEGenericTool The el_device that was scanned.
     */
    public void updateLastSeenDocument(final RegisteredBLEGenericTool registeredBLEGenericTool)
    {
        // The tool's last-seen DTO is read through GenericToolHelper, updated, and saved back for
        // the same tool. Battery level and lock state are written whatever the has-battery-level
        // and has-lock-status flags say, so a level of 0 or -1 is saved unchanged.
        final GenericToolLastSeenDto lastSeenTool = GenericToolHelper.getLastSeenDto(registeredBLEGenericTool);

        // Base class sets schema revision, battery level and lock state. Subclasses override to set any other necessary fields.
        lastSeenTool.setSchemaRevision(getStrategyAdvertisingVersion());
        lastSeenTool.setBatteryLevel(getBatteryLevel());
        lastSeenTool.setLocked(isToolLocked());

        GenericToolHelper.saveLastSeenDto(lastSeenTool, registeredBLEGenericTool);
    }
}
