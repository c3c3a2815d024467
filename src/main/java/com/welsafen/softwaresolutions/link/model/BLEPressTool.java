/*
 * Holds the last known state of a press tool, merged from two Bluetooth sources: a periodic status
 * update through updateValuesOnBLEPressTool and an advertisement scan response through
 * updateWithBlePressToolScanResponse. Both paths write the same cycle, battery, flag and firmware
 * fields, so whichever call runs last decides their values. The scan-response path first stores
 * the advertised schema revision and then asks hasKnownSchemaRevision, which checks it against the
 * nested enum, whether the measurement fields may be copied. The Habemus fields keep their -1 or
 * null defaults until a Habemus subtype of either source supplies them.
 */
package com.welsafen.softwaresolutions.link.model;

public class BLEPressTool extends BLETool {

    /**
     * Schema revision strings the tool may advertise. The enum at the bottom of the class wraps
     * exactly these three, and hasKnownSchemaRevision matches against them by string equality.
     */
    public static final String PT_9_SCHEMA_VERSION_1 = "1";
    public static final String PT_9_SCHEMA_VERSION_2 = "2";
    public static final String PT_10_SCHEMA_VERSION_1 = "3";

    private String mCompanyIdentifier;

    //Press tool SchemaRev sample values: "1" to "3"
    private String mSchemaRevision;

    private int mToolModelId;

    private ScanResponseToolFlags mScanResponseToolFlags;
    /**
     * Written by both update paths, so a status update and a scan response overwrite each other's
     * value here.
     */
    private int mTotalCycles;
    private int mCyclesTillService;
    private String mFirmwareVersion;

    private float mBatteryVoltage;
    private float mBatteryTemperature;
    /**
     * Tool temperature and the locking timestamp are written only by the scan-response path, and
     * only when the schema revision is known; updateValuesOnBLEPressTool never touches them.
     */
    private float mToolTemperature;

    private long mLockingTimeStamp;

    //Habemus specific values, -1 until known
    private int mServiceIntervalCycles = -1;
    private int mServiceInternalDays = -1;
    private int mDaysToService = -1;
    private int mRunTimeMotorMins = -1;
    private int mToolProfileId = -1;
    /**
     * Stays null until a Habemus status update supplies a name; a valid Habemus scan response sets
     * it to the empty string instead.
     */
    private String mToolProfileName = null;
    private int mBatteryLevel = -1;

    /**
     * Neither update method sets these two fields; only their setters change them.
     */
    private String mDataStructureVersion;
    private String mMaterialNumber;

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public float getBatteryTemperature() {
        return mBatteryTemperature;
    }

    public float getBatteryVoltage() {
        return mBatteryVoltage;
    }

    public String getCompanyIdentifier() {
        return mCompanyIdentifier;
    }

    public int getCyclesTillService() {
        return mCyclesTillService;
    }

    public String getDataStructureVersion() {
        return mDataStructureVersion;
    }

    public int getDaysToService() {
        return mDaysToService;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public long getLockingTimeStamp() {
        return mLockingTimeStamp;
    }

    public String getMaterialNumber() {
        return mMaterialNumber;
    }

    public int getRunTimeMotorMins() {
        return mRunTimeMotorMins;
    }

    public ScanResponseToolFlags getScanResponseToolFlags() {
        return mScanResponseToolFlags;
    }

    public String getSchemaRevision() {
        return mSchemaRevision;
    }

    public int getServiceInternalDays() {
        return mServiceInternalDays;
    }

    public int getServiceIntervalCycles() {
        return mServiceIntervalCycles;
    }

    public int getToolModelId() {
        return mToolModelId;
    }

    public int getToolProfileId() {
        return mToolProfileId;
    }

    public String getToolProfileName() {
        return mToolProfileName;
    }

    public float getToolTemperature() {
        return mToolTemperature;
    }

    public int getTotalCycles() {
        return mTotalCycles;
    }

    /**
     * Looks for an enum constant whose string equals the stored revision. For example, "2" matches
     * PT_9_VERSION_2 and returns true, while "4" matches no constant and returns false.
     */
    public boolean hasKnownSchemaRevision() {
        for (PressToolSchemaRevisionsSupported revision : PressToolSchemaRevisionsSupported.values()) {
            // A null revision also counts as known, since the condition is true on the first
            // constant. A scan response without a revision therefore still copies its
            // measurements.
            if (getSchemaRevision() == null || revision.getSchemaVersion().equals(this.mSchemaRevision)) {
                return true;
            }
        }
        return false;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.mBatteryLevel = batteryLevel;
    }

    public void setBatteryTemperature(float batteryTemperature) {
        this.mBatteryTemperature = batteryTemperature;
    }

    public void setBatteryVoltage(float batteryVoltage) {
        this.mBatteryVoltage = batteryVoltage;
    }

    public void setCompanyIdentifier(String companyIdentifier) {
        this.mCompanyIdentifier = companyIdentifier;
    }

    public void setCyclesTillService(int cyclesTillService) {
        this.mCyclesTillService = cyclesTillService;
    }

    public void setDataStructureVersion(String dataStructureVersion) {
        this.mDataStructureVersion = dataStructureVersion;
    }

    public void setDaysToService(int daysToService) {
        this.mDaysToService = daysToService;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }

    public void setLockingTimeStamp(long mLockingTimeStamp) {
        this.mLockingTimeStamp = mLockingTimeStamp;
    }

    public void setMaterialNumber(String materialNumber) {
        this.mMaterialNumber = materialNumber;
    }

    public void setRunTimeMotorMins(int runTimeMotorMins) {
        this.mRunTimeMotorMins = runTimeMotorMins;
    }

    public void setScanResponseToolFlags(ScanResponseToolFlags scanResponseToolFlags) {
        this.mScanResponseToolFlags = scanResponseToolFlags;
    }

    public void setSchemaRevision(String schemaRevision) {
        this.mSchemaRevision = schemaRevision;
    }

    public void setServiceInternalDays(int serviceInternalDays) {
        this.mServiceInternalDays = serviceInternalDays;
    }

    public void setServiceIntervalCycles(int serviceIntervalCycles) {
        this.mServiceIntervalCycles = serviceIntervalCycles;
    }

    public void setToolModelId(int toolModelId) {
        this.mToolModelId = toolModelId;
    }

    public void setToolProfileId(int toolProfileId) {
        this.mToolProfileId = toolProfileId;
    }

    public void setToolProfileName(String toolProfileName) {
        this.mToolProfileName = toolProfileName;
    }

    public void setToolTemperature(float toolTemperature) {
        this.mToolTemperature = toolTemperature;
    }

    public void setTotalCycles(int totalCycles) {
        this.mTotalCycles = totalCycles;
    }

    /**
     * Update Press Tool with values from Bluetooth characteristic StatusUpdate
     *
     * @param statusUpdate
     */
    public void updateValuesOnBLEPressTool(StatusUpdate statusUpdate) {
        // Copies the shared counters, battery readings, flags and firmware version
        // unconditionally. statusUpdate must be non-null, because there is no null check here.
        setTotalCycles(statusUpdate.getTotalCyclesCount());
        setCyclesTillService(statusUpdate.getCyclesTillService());
        setBatteryTemperature(statusUpdate.getBatteryTemperature());
        setBatteryVoltage(statusUpdate.getBatteryVoltage());
        setScanResponseToolFlags(statusUpdate.getScanResponseToolFlags());
        setFirmwareVersion(statusUpdate.getFirmwareVersion());
        // Only the Habemus subtype carries service interval, runtime, profile and battery-level
        // data. For a plain StatusUpdate those fields keep their previous values, or -1 if never
        // set.
        if (statusUpdate instanceof HabemusStatusUpdate) {
            HabemusStatusUpdate habemusStatusUpdate = (HabemusStatusUpdate) statusUpdate;
            setServiceIntervalCycles(habemusStatusUpdate.getServiceIntervalCycles());
            setServiceInternalDays(habemusStatusUpdate.getServiceInternalDays());
            setDaysToService(habemusStatusUpdate.getDaysToService());
            setRunTimeMotorMins(habemusStatusUpdate.getRunTimeMotorMins());
            setToolProfileId(habemusStatusUpdate.getToolProfile());
            setToolProfileName(habemusStatusUpdate.getToolProfileName());
            setBatteryLevel(habemusStatusUpdate.getBatteryLevel());
        }
    }

    /**
     * Update Press Tool with values from Bluetooth advertisement BlePressToolScanResponse
     *
     * @param bleScanResponse
     */
    public void updateWithBlePressToolScanResponse(BlePressToolScanResponse bleScanResponse) {
        // A null response leaves every field unchanged. The instanceof test further down is also
        // false for null.
        if (bleScanResponse != null) {
            // The revision must be stored before hasKnownSchemaRevision runs below, because that
            // method reads the field rather than the response. Reversing the order would gate this
            // response's measurements on the previous response's revision.
            setSchemaRevision(bleScanResponse.getSchemaRev());
            setCompanyIdentifier(bleScanResponse.getCompanyIdentifier());
            setToolModelId(bleScanResponse.getToolModelId());
            setFirmwareVersion(bleScanResponse.getFirmwareVersion());
            // Identity fields are always taken from the response, but measurements only when the
            // revision is recognised. With schemaRev "3" they are copied; with an unlisted value
            // such as "7" the old battery, cycle and temperature values stay.
            if (hasKnownSchemaRevision()) {
                setScanResponseToolFlags(bleScanResponse.getScanResponseToolFlags());
                setTotalCycles(bleScanResponse.getTotalCycles());
                setCyclesTillService(bleScanResponse.getCyclesTillService());
                setBatteryVoltage(bleScanResponse.getBatteryVoltage());
                setBatteryTemperature(bleScanResponse.getBatteryTemperature());
                setToolTemperature(bleScanResponse.getToolTemperature());
                setLockingTimeStamp(bleScanResponse.getLockingTimestamp());
            }
        }
        // The Habemus block depends on isValidScanResponse only, not on the schema revision check
        // above, so it can apply even when the measurement fields were skipped.
        if (bleScanResponse instanceof BleHabemusPressToolScanResponse) {
            BleHabemusPressToolScanResponse habemusScanResponse = (BleHabemusPressToolScanResponse) bleScanResponse;
            if (habemusScanResponse.isValidScanResponse()) {
                setServiceIntervalCycles(habemusScanResponse.getServiceIntervalCycles());
                setServiceInternalDays(habemusScanResponse.getServiceInternalDays());
                setDaysToService(habemusScanResponse.getDaysToService());
                setRunTimeMotorMins(habemusScanResponse.getRunTimeMotorMins());
                setToolProfileId(habemusScanResponse.getToolProfile());
                // The name is set to the empty string rather than left alone, so it replaces any
                // name from an earlier Habemus status update.
                setToolProfileName("");
                setBatteryLevel(habemusScanResponse.getBatteryLevel());
            }
        }
    }

    /**
     * Adding a constant here makes scan responses with that revision string count as known, so
     * their measurement fields get copied.
     */
    public enum PressToolSchemaRevisionsSupported {

        PT_9_VERSION_1(PT_9_SCHEMA_VERSION_1),
        PT_9_VERSION_2(PT_9_SCHEMA_VERSION_2),
        PT_10_VERSION_1(PT_10_SCHEMA_VERSION_1);

        private String schemaVersion;

        PressToolSchemaRevisionsSupported(String schemaVersion) {
            this.schemaVersion = schemaVersion;
        }

        public String getSchemaVersion() {
            return schemaVersion;
        }
    }

}
