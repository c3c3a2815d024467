/*
 * Holds what a see-scan tool advertises over Bluetooth, filled in by
 * updateWithSeeScanBleToolScanResponse: company identifier, advertised model id, raw schema byte,
 * status flags, IP address and SSID. The schema is stored as a byte and only turned into a string,
 * through BaseToolHelper.formatSchemaVersion, when getSchemaRevision or hasKnownSchemaRevision
 * runs. That string is compared with the single supported revision in the nested enum.
 */
package com.welsafen.softwaresolutions.link.model;

import helpers.BaseToolHelper;

public class BLESeeScanTool extends BLETool {

    public enum SeeScanToolSchemaRevisionsSupported {

        VERSION_2("2");

        private String schemaVersion;

        SeeScanToolSchemaRevisionsSupported(String schemaVersion) {
            this.schemaVersion = schemaVersion;
        }

        public String getSchemaVersion() {
            return schemaVersion;
        }
    }

    //See Scan Tool
    private String mCompanyIdentifier;
    /**
     * Kept raw; getSchemaRevision formats it on each call, and hasKnownSchemaRevision compares
     * that formatted string.
     */
    private byte mSchemaVersion;
    private int mModelId;

    private SeeScanToolStatusFlags mSeeScanToolStatusFlags;

    private String mIpAddress;
    private String mSsid;
    /**
     * The scan response writes its model id here, not into mModelId. getToolModelId returns
     * mModelId, which only setModelId changes, so a scan alone leaves it at 0.
     */
    private int mAdvertisedBluetoothModelId;

    public int getAdvertisedBluetoothModelId() {
        return mAdvertisedBluetoothModelId;
    }

    public String getCompanyIdentifier() {
        return mCompanyIdentifier;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public String getSchemaRevision() {
        return BaseToolHelper.formatSchemaVersion(mSchemaVersion);
    }

    public byte getSchemaVersion() {
        return mSchemaVersion;
    }

    public SeeScanToolStatusFlags getSeeScanToolStatusFlags() {
        return mSeeScanToolStatusFlags;
    }

    public String getSsid() {
        return mSsid;
    }

    public int getToolModelId() {
        return mModelId;
    }

    /**
     * True only when the formatted schema string equals "2", the sole enum constant.
     */
    public boolean hasKnownSchemaRevision() {
        for (SeeScanToolSchemaRevisionsSupported revision : SeeScanToolSchemaRevisionsSupported.values()) {
            if (revision == null || revision.getSchemaVersion().equals(this.getSchemaRevision())) {
                return true;
            }
        }
        return false;
    }

    public void setAdvertisedBluetoothModelId(int advertisedBluetoothModelId) {
        this.mAdvertisedBluetoothModelId = advertisedBluetoothModelId;
    }

    public void setCompanyIdentifier(String companyIdentifier) {
        this.mCompanyIdentifier = companyIdentifier;
    }

    public void setIpAddress(String ipAddress) {
        this.mIpAddress = ipAddress;
    }

    public void setModelId(int modelId) {
        this.mModelId = modelId;
    }

    public void setSchemaVersion(byte schemaVersion) {
        this.mSchemaVersion = schemaVersion;
    }

    public void setSeeScanToolStatusFlags(SeeScanToolStatusFlags seeScanToolStatusFlags) {
        this.mSeeScanToolStatusFlags = seeScanToolStatusFlags;
    }

    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }

    /**
     * Update See Scan Tool with values from Bluetooth advertisement SeeScanBleToolScanResponse
     */
    public void updateWithSeeScanBleToolScanResponse(SeeScanBleToolScanResponse seeScanBleToolScanResponse) {
        // A null response changes nothing; otherwise all six advertised fields are overwritten,
        // even with null values from the response.
        if (seeScanBleToolScanResponse != null) {
            setCompanyIdentifier(seeScanBleToolScanResponse.getCompanyIdentifier());
            setAdvertisedBluetoothModelId(seeScanBleToolScanResponse.getExternalModelId());
            setSchemaVersion(seeScanBleToolScanResponse.getSchemaVersion());
            setSeeScanToolStatusFlags(seeScanBleToolScanResponse.getSeeScanToolStatusFlags());
            setIpAddress(seeScanBleToolScanResponse.getIpAddress());
            setSsid(seeScanBleToolScanResponse.getSsid());
        }
    }

}
