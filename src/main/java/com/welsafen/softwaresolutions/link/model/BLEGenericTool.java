/*
 * A BLETool whose model id, firmware version, schema revision and company identifier are all read
 * from the latest generic scan response, each falling back to -1 or null while none is set. The
 * response can be replaced but not cleared, and updateBatteryValues writes into it in place. The
 * firmware update and the bootloader flag are stored separately and do not depend on the response.
 */
package com.welsafen.softwaresolutions.link.model;

import java.util.Objects;

public class BLEGenericTool extends BLETool
{
    /**
     * Held by reference, so battery updates made through this tool also change the object the
     * caller passed to updateWithGenericBleToolScanResponse.
     */
    private BLEGenericToolScanResponse mBLEGenericToolScanResponse;
    private FirmwareUpdate mFirmwareUpdate;
    private boolean mIsStuckInBootloader;


    @Override
    public int getToolModelId()
    {
        if (mBLEGenericToolScanResponse != null)
        {
            return mBLEGenericToolScanResponse.getToolModelId();
        }

        return -1;
    }


    public String getFirmwareVersion()
    {
        if (mBLEGenericToolScanResponse != null)
        {
            return mBLEGenericToolScanResponse.getFirmwareVersion();
        }
        return null;
    }

    @Override
    public String getSchemaRevision()
    {
        if (mBLEGenericToolScanResponse != null)
        {
            return mBLEGenericToolScanResponse.getStrategyAdvertisingVersion();
        }

        return null;
    }

    @Override
    public boolean hasKnownSchemaRevision()
    {
        //Add Portable Electric schema revisions here.
        final BLEGenericToolScanResponse mBLEGenericToolScanResponse = this.mBLEGenericToolScanResponse;
        // Compares the version string exactly, so "3", "4" and "5" pass while "03" or "3.0" do
        // not; a missing response or a null version gives false.
        return mBLEGenericToolScanResponse != null &&
                (Objects.equals(mBLEGenericToolScanResponse.getStrategyAdvertisingVersion(), String.valueOf(3)) ||
                        Objects.equals(this.mBLEGenericToolScanResponse.getStrategyAdvertisingVersion(), String.valueOf(4)) ||
                        Objects.equals(this.mBLEGenericToolScanResponse.getStrategyAdvertisingVersion(), String.valueOf(5)));
    }

    @Override
    public String getCompanyIdentifier()
    {
        if (mBLEGenericToolScanResponse != null)
        {
            return mBLEGenericToolScanResponse.getCompanyIdentifier();
        }
        return null;
    }


    /**
     * The bluetooth generic tool scan response for the el_device.
     *
     * @return The bluetooth generic tool scan response for the el_device.
     */
    public BLEGenericToolScanResponse getBLEGenericToolScanResponse()
    {
        return mBLEGenericToolScanResponse;
    }

    /**
     * Replaces the scan response unless the given one is null.
     *
     * @param BLEGenericToolScanResponse   BLEGenericToolScanResponse.
     */
    public void updateWithGenericBleToolScanResponse(final BLEGenericToolScanResponse BLEGenericToolScanResponse)
    {
        if (BLEGenericToolScanResponse != null)
        {
            this.mBLEGenericToolScanResponse = BLEGenericToolScanResponse;
        }
    }

    public boolean isStuckInBootloader()
    {
        return mIsStuckInBootloader;
    }

    public void setStuckInBootloader(boolean stuckInBootloader)
    {
        mIsStuckInBootloader = stuckInBootloader;
    }

    public void updateBatteryValues(Integer batteryLevel, Integer batteryType, Integer batteryState)
    {

        // batteryState is unboxed here, so a null state throws NullPointerException, and so does a
        // null level when the state is 3. State 3 copies the level; any other state, for example
        // 2, stores -1. Without a scan response nothing changes.
        if (batteryState != 3)
        {
            if (mBLEGenericToolScanResponse != null)
            {
                mBLEGenericToolScanResponse.setBatteryLevel(-1);
            }
        }
        else
        {
            if (mBLEGenericToolScanResponse != null)
            {
                mBLEGenericToolScanResponse.setBatteryLevel(batteryLevel);
            }
        }
    }


    public FirmwareUpdate getFirmwareUpdate()
    {
        return mFirmwareUpdate;
    }


    public void setFirmwareUpdate(final FirmwareUpdate firmwareUpdate)
    {
        mFirmwareUpdate = firmwareUpdate;
    }

}
