/*
 * Extends the press tool scan response with service interval, service days, days to service, motor
 * run time, tool profile and battery level. The one-flag constructor records only whether the
 * response is valid and leaves every number at zero and every inherited field at its default. The
 * full constructor marks the response valid, stores the extra fields and passes zero for the
 * inherited battery voltage, both temperatures and the locking timestamp. It also derives the
 * inherited cycles-till-service from the interval, a fixed bonus and the total cycles.
 */
package com.welsafen.softwaresolutions.link.model;

public class BleHabemusPressToolScanResponse extends BlePressToolScanResponse
{
    /**
     * Added to the service interval before the total cycles are subtracted, so service falls due
     * 2000 cycles after the interval itself.
     */
    public static final int BONUS_CYCLES = 2000;

    private boolean mIsValidScanResponse;
    private int     mServiceIntervalCycles;
    private int     mServiceInternalDays;
    private int     mDaysToService;
    private int     mRunTimeMotorMins;
    private int     mToolProfile;
    private int     mBatteryLevel;

    public BleHabemusPressToolScanResponse(boolean isValidScanResponse)
    {
        this.mIsValidScanResponse = isValidScanResponse;
    }

    public int getBatteryLevel()
    {
        return mBatteryLevel;
    }

    public int getDaysToService()
    {
        return mDaysToService;
    }

    public int getRunTimeMotorMins()
    {
        return mRunTimeMotorMins;
    }

    public int getServiceInternalDays()
    {
        return mServiceInternalDays;
    }

    public int getServiceIntervalCycles()
    {
        return mServiceIntervalCycles;
    }

    public int getToolProfile()
    {
        return mToolProfile;
    }

    public boolean isValidScanResponse()
    {
        return mIsValidScanResponse;
    }

    public BleHabemusPressToolScanResponse(String companyIdentifier, int bluetoothAdvertisedId,
                                           String schemaRev, String firmwareVersion,
                                           ScanResponseToolFlags scanResponseToolFlags, int totalCycles, int serviceIntervalCycles,
                                           int serviceInternalDays, int daysToService, int runTimeMotorMins, int toolProfile,
                                           int batteryLevel)
    {
        // Cycles till service = interval + BONUS_CYCLES - total; for example interval 10000 and
        // total 11500 give 10000 + 2000 - 11500 = 500, and the result turns negative once total
        // passes interval + 2000.
        super(companyIdentifier, bluetoothAdvertisedId, schemaRev, firmwareVersion, scanResponseToolFlags,
                totalCycles, (serviceIntervalCycles + BONUS_CYCLES - totalCycles), 0, 0, 0, 0);

        this.mIsValidScanResponse = true;
        this.mServiceIntervalCycles = serviceIntervalCycles;
        this.mServiceInternalDays = serviceInternalDays;
        this.mDaysToService = daysToService;
        this.mRunTimeMotorMins = runTimeMotorMins;
        this.mToolProfile = toolProfile;
        this.mBatteryLevel = batteryLevel;
    }
}
