package com.welsafen.softwaresolutions.link.model;

import com.welsafen.softwaresolutions.link.model.dto.LastSeenADMToolDto;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;

import helpers.GenericToolHelper;

/**
 * Adds drain-cleaner run data to the generic scan response: recording state, units, cable diameter
 * index, length, distance and drum speed.
 */
public class BLEGenericAdmToolScanResponse extends BLEGenericToolScanResponse
{
    public static final String TAG = "BLEGenericAdmToolScanResponse";

    private boolean mIsRecording;
    private boolean mIsImperial;
    private int mCableDiameterIndex;
    private int mCableLength;
    private int mDrumSpeed;
    private int mCableDistance;

    /**
     * Copies every base field from the given response. The fields added here stay false or 0 until
     * set.
     */
    public BLEGenericAdmToolScanResponse(final BLEGenericToolScanResponse bleGenericToolScanResponse)
    {
        super(bleGenericToolScanResponse.getCompanyIdentifier(),
                bleGenericToolScanResponse.getBluetoothServiceUuid(),
                bleGenericToolScanResponse.getBluetoothAdvertisedId(),
                bleGenericToolScanResponse.getStrategyAdvertisingVersion(),
                bleGenericToolScanResponse.getFirmwareVersion(),
                bleGenericToolScanResponse.getBrandId(),
                bleGenericToolScanResponse.getToolDataAdvertisingVersion(),
                bleGenericToolScanResponse.getToolModelId(),
                bleGenericToolScanResponse.getBatteryLevel(),
                bleGenericToolScanResponse.isHasBatteryLevel(),
                bleGenericToolScanResponse.isToolLocked(),
                bleGenericToolScanResponse.isHasToolLockStatus());
    }

    /**
     * Leaves every field at its default: null strings, 0 numbers and false flags.
     */
    public BLEGenericAdmToolScanResponse()
    {

    }

    /**
     * True if the tool is actively recording.
     *
     * @return True if the tool is actively recording.
     */
    public boolean isRecording()
    {
        return mIsRecording;
    }

    /**
     * True if the unit of measure is in imperial.
     *
     * @return True if the unit of measure is in imperial.
     */
    public boolean isImperial()
    {
        return mIsImperial;
    }

    /**
     * The index of the cable diameter.
     *
     * @return The index of the cable diameter.
     */
    public int getCableDiameterIndex()
    {
        return mCableDiameterIndex;
    }

    /**
     * The length of the cable.
     *
     * @return The length of the cable.
     */
    public int getCableLength()
    {
        return mCableLength;
    }

    /**
     * The current drum speed.
     *
     * @return The current drum speed.
     */
    public int getDrumSpeed()
    {
        return mDrumSpeed;
    }


    /**
     * The current distance of the cable.
     *
     * @return The current distance of the cable.
     */
    public int getCableDistance()
    {
        return mCableDistance;
    }

    /**
     * True if the tool is actively recording.
     *
     * @param isRecording True if the tool is actively recording.
     */
    public void setRecording(final boolean isRecording)
    {
        this.mIsRecording = isRecording;
    }

    /**
     * True if the unit of measure is in imperial.
     *
     * @param isImperial True if the unit of measure is in imperial.
     */
    public void setImperial(final boolean isImperial)
    {
        this.mIsImperial = isImperial;
    }

    /**
     * The index of the cable diameter.
     *
     * @param cableDiameterIndex The index of the cable diameter.
     */
    public void setCableDiameterIndex(final int cableDiameterIndex)
    {
        this.mCableDiameterIndex = cableDiameterIndex;
    }

    /**
     * The length of the cable.
     *
     * @param cableLength The length of the cable.
     */
    public void setCableLength(final int cableLength)
    {
        this.mCableLength = cableLength;
    }

    /**
     * The current drum speed.
     *
     * @param drumSpeed The current drum speed.
     */
    public void setDrumSpeed(final int drumSpeed)
    {
        this.mDrumSpeed = drumSpeed;
    }


    /**
     * The current distance of the cable.
     *
     * @param cableDistance The current distance of the cable.
     */
    public void setCableDistance(final int cableDistance)
    {
        this.mCableDistance = cableDistance;
    }


    /**
     * The base call saves schema revision, battery and lock first. This method then fetches the
     * last-seen DTO again and saves a second time with the drain-cleaner fields.
     */
    @Override
    public void updateLastSeenDocument(final RegisteredBLEGenericTool registeredBLEGenericTool)
    {
        super.updateLastSeenDocument(registeredBLEGenericTool);

        // Throws ClassCastException unless the helper returns a LastSeenDrainCleanerToolDto for
        // this tool. For models that are not flex-shaft, it must also be a LastSeenADMToolDto.
        final LastSeenDrainCleanerToolDto lastSeenTool = (LastSeenDrainCleanerToolDto) GenericToolHelper.getLastSeenDto(registeredBLEGenericTool);

        lastSeenTool.setCableDiameterId(getCableDiameterIndex());

        // The DTO stores a metric flag, so the imperial flag is inverted.
        lastSeenTool.setMetricDisplay(!isImperial());

        //Flex shaft drain cleaners do not set cable length.
        if (!GenericToolType.Companion.isFlexShaftDrainCleanerTool(registeredBLEGenericTool.getConnectedToolModel()))
        {
            ((LastSeenADMToolDto)lastSeenTool).setCableLength(getCableLength());
        }

        GenericToolHelper.saveLastSeenDto(lastSeenTool, registeredBLEGenericTool);
    }
}
