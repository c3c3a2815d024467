/*
 * Holds values read from a press tool's Bluetooth scan response: company and advertised ids,
 * schema and firmware versions, tool flags, cycle counts, battery and tool readings and a locking
 * timestamp. The full constructor fills every field except the tool model id, which only
 * setToolModelId assigns. The advertised id is the one other field with a setter, so everything
 * else is fixed once constructed. The no-argument constructor leaves the strings and flags null
 * and all numbers zero.
 */
package com.welsafen.softwaresolutions.link.model;

public class BlePressToolScanResponse
{
    private String                 mCompanyIdentifier;
    private int                    mBluetoothAdvertisedId;
    private String                 mSchemaRev;
    private String                 mFirmwareVersion;
    private ScanResponseToolFlags  mScanResponseToolFlags;
    private int                    mTotalCycles;
    /**
     * Stored exactly as passed in; the Habemus subclass computes it as service interval plus its
     * bonus cycles minus total cycles.
     */
    private int                    mCyclesTillService;
    private float                  mBatteryVoltage;
    private float                  mBatteryTemperature;
    private float                  mToolTemperature;
    private long                   mLockingTimestamp;
    /**
     * Neither constructor sets this, so it reads 0 until setToolModelId is called.
     */
    private int                    mToolModelId;

    public BlePressToolScanResponse()
    {
    }

    public float getBatteryTemperature()
    {
        return mBatteryTemperature;
    }

    public float getBatteryVoltage()
    {
        return mBatteryVoltage;
    }

    public int getBluetoothAdvertisedId()
    {
        return mBluetoothAdvertisedId;
    }

    public String getCompanyIdentifier()
    {
        return mCompanyIdentifier;
    }

    public int getCyclesTillService()
    {
        return mCyclesTillService;
    }

    public String getFirmwareVersion()
    {
        return mFirmwareVersion;
    }

    public long getLockingTimestamp()
    {
        return mLockingTimestamp;
    }

    public ScanResponseToolFlags getScanResponseToolFlags()
    {
        return mScanResponseToolFlags;
    }

    public String getSchemaRev()
    {
        return mSchemaRev;
    }

    public int getToolModelId()
    {
        return mToolModelId;
    }

    public float getToolTemperature()
    {
        return mToolTemperature;
    }

    public int getTotalCycles()
    {
        return mTotalCycles;
    }

    public void setBluetoothAdvertisedId(int bluetoothAdvertisedId)
    {
        this.mBluetoothAdvertisedId = bluetoothAdvertisedId;
    }

    public void setToolModelId(int mToolModelId)
    {
        this.mToolModelId = mToolModelId;
    }

    /**
     * Copies each argument into its field without checks or conversion, so null strings or flags
     * stay null and reach the getters unchanged.
     */
    public BlePressToolScanResponse(String companyIdentifier, int bluetoothAdvertisedId, String schemaRev,
                                    String firmwareVersion, ScanResponseToolFlags scanResponseToolFlags, int totalCycles,
                                    int cyclesTillService, float batteryVoltage, float batteryTemperature, float toolTemperature,
                                    long lockingTimestamp)
    {
        super();

        this.mCompanyIdentifier = companyIdentifier;
        this.mBluetoothAdvertisedId = bluetoothAdvertisedId;
        this.mSchemaRev = schemaRev;
        this.mFirmwareVersion = firmwareVersion;
        this.mScanResponseToolFlags = scanResponseToolFlags;
        this.mTotalCycles = totalCycles;
        this.mCyclesTillService = cyclesTillService;
        this.mBatteryVoltage = batteryVoltage;
        this.mBatteryTemperature = batteryTemperature;
        this.mToolTemperature = toolTemperature;
        this.mLockingTimestamp = lockingTimestamp;
    }
}
