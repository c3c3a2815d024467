/*
 * Persists one registered Bluetooth pressing tool as a row of the pressingTool table through
 * ORMLite annotations, adding press counters, service data, battery readings and status flags to
 * RegisteredBLETool. updateToolboxItemValues merges a fresh BLETool scan into the stored fields.
 * It skips sentinel values, gates most readings on hasKnownSchemaRevision, and gates the extra
 * service fields on is_RP_219. getLastSeenDocument then turns the stored state into a JSON string.
 * Its key set, like getDocumentVersion, depends on is_RP_219. The model checks read the connected
 * tool model from the base class and compare its advertised id and company id with the constants
 * and id lists declared here.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = RegisteredBLEPressTool.TABLE_NAME)
public class RegisteredBLEPressTool extends RegisteredBLETool {

    //---------------------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------------------
    public static final String TABLE_NAME = "pressingTool";

    /**
     * Column names shared by the DatabaseField annotations below. Changing one changes which
     * database column its field maps to, so rows already stored under the old name would no longer
     * be read into that field.
     */
    public static final String COLUMN_ATP_STATUS = "atpStatus";
    public static final String COLUMN_BATTERY_LEVEL = "batteryLevel";
    public static final String COLUMN_BATTERY_TEMPERATURE = "batteryTemperature";
    public static final String COLUMN_BLUETOOTH_AUTH_KEY = "bluetoothauthkey";
    public static final String COLUMN_IS_BOLT_OPEN = "isBoltOpen";
    public static final String COLUMN_IS_ERROR_LOW_BATTERY = "isErrorLowBattery";
    public static final String COLUMN_IS_LOCKED = "isLocked";
    public static final String COLUMN_IS_LOW_BATTERY = "isLowBattery";
    public static final String COLUMN_IS_TEMP_OUT_OF_RANGE = "isTemperatureOutOfRange";
    public static final String COLUMN_LOCKING_TIMESTAMP = "lockingTimestamp";
    public static final String COLUMN_REGISTER_PRODUCT_REMINDER_DATE = "registerproductreminderdate";
    public static final String COLUMN_SCHEMA_REVISION = "schemaRevision";
    public static final String COLUMN_SERVICE_INTERNAL_CYCLES = "serviceInternalCycles";
    public static final String COLUMN_SERVICE_INTERNAL_DAYS = "serviceInternalDays";
    public static final String COLUMN_TOOL_PROFILE_ID = "toolProfileId";
    public static final String COLUMN_TOOL_PROFILE_NAME = "toolProfileName";
    public static final String COLUMN_LATEST_LOGGER_ENTRY_ID = "latestLoggerEntryId";
    public static final String COLUMN_TOTAL_CYCLES = "totalCycles";
    public static final String COLUMN_CYCLES_TILL_SERVICE = "cyclesTillService";
    public static final String COLUMN_DAYS_TO_SERVICE = "daysToService";
    public static final String COLUMN_RUNTIME_MOTOR = "motorRuntime";
    public static final String COLUMN_DAILY_USAGE_LAST_SYNC_TIMESTAMP ="dailyUsageLastSyncTimestamp";
    public static final String COLUMN_IS_SERVICE_WARNING_ENABLE = "isServiceWarningEnabled";
    public static final String COLUMN_IS_TOOL_SERVICE_LOCKED = "isToolServiceLocked";
    public static final String COLUMN_LATEST_CYCLE_COUNTER = "latestCycleCounter";
    public static final String COLUMN_LATEST_CYCLE_START_DATE = "latestCycleStartDate";
    public static final String COLUMN_LATEST_CYCLE_END_DATE = "latestCycleEndDate";
    public static final String COLUMN_TOOL_TEMPERATURE = "toolTemperature";
    public static final String COLUMN_BATTERY_VOLTAGE = "batteryVoltage";
    public static final String COLUMN_LAST_BLE_SYNC_DATE = "lastBleSyncDate";

    /**
     * Advertised model ids kept as strings. is_RP_219 and isToolPT10 compare them with the
     * advertised id of the connected model, and the PressBLEModelToolIds enum reuses them.
     */
    public static final String RP_350_BLUETOOTH_ADVERTISED_ID = "6";
    public static final String RP_351_BLUETOOTH_ADVERTISED_ID = "7";
    public static final String RP_219_BLUETOOTH_ADVERTISED_ID = "8";
    public static final String RP_352_XL_BLUETOOTH_ADVERTISED_ID = "9";

    //---------------------------------------------------------------------------------------------
    // Instance Variables
    //---------------------------------------------------------------------------------------------
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = COLUMN_BLUETOOTH_AUTH_KEY)
    private String mBluetoothAuthKey;
    @DatabaseField(columnName = COLUMN_TOOL_PROFILE_ID)
    private int mToolProfileId;
    @DatabaseField(columnName = COLUMN_TOOL_PROFILE_NAME)
    private String mToolProfileName;
    @DatabaseField(columnName = COLUMN_REGISTER_PRODUCT_REMINDER_DATE)
    private DateTime mRegisterProductReminderDate;
    @DatabaseField(columnName = COLUMN_LATEST_LOGGER_ENTRY_ID)
    private int mLatestLoggerEntryId;
    /**
     * These counters start at -1 until a scan supplies a value. updateToolboxItemValues never
     * writes 0 into total cycles or cycles till service, and never writes -1 into days to service
     * or motor runtime. A stored -1 therefore survives until a real reading arrives, and
     * getLastSeenDocument sends it as is.
     */
    @DatabaseField(columnName = COLUMN_TOTAL_CYCLES)
    private int mTotalCycles = -1;
    @DatabaseField(columnName = COLUMN_CYCLES_TILL_SERVICE)
    private int mCyclesTillService = -1;
    @DatabaseField(columnName = COLUMN_DAYS_TO_SERVICE)
    private int mDaysToService = -1;
    @DatabaseField(columnName = COLUMN_RUNTIME_MOTOR)
    private int mRunTimeMotorMins = -1;
    /**
     * Defaults to 0. Unlike the counters above, it is overwritten on every RP_219-family update,
     * even with 0.
     */
    @DatabaseField(columnName = COLUMN_BATTERY_LEVEL)
    private int mBatteryLevel;
    @DatabaseField(columnName = COLUMN_IS_LOCKED)
    private boolean isLocked;
    @DatabaseField(columnName = COLUMN_IS_BOLT_OPEN)
    private boolean isBoltOpen;
    @DatabaseField(columnName = COLUMN_IS_TOOL_SERVICE_LOCKED)
    private boolean isToolServiceLocked;
    @DatabaseField(columnName = COLUMN_IS_TEMP_OUT_OF_RANGE)
    private boolean isTemperatureOutOfRange;
    @DatabaseField(columnName = COLUMN_IS_LOW_BATTERY)
    private boolean isLowBattery;
    @DatabaseField(columnName = COLUMN_IS_ERROR_LOW_BATTERY)
    private boolean isErrorLowBattery;
    /**
     * Used as milliseconds since the epoch when turned into a DateTime in getLastSeenDocument. A
     * value of 0 means no locking time and leaves the key out of the JSON.
     */
    @DatabaseField(columnName = COLUMN_LOCKING_TIMESTAMP)
    private long mLockingTimestamp;
    @DatabaseField(columnName = COLUMN_ATP_STATUS)
    private boolean isAtpStatusEnabled;
    @DatabaseField(columnName = COLUMN_IS_SERVICE_WARNING_ENABLE)
    private boolean isToolServiceWarningEnabled;
    @DatabaseField(columnName = COLUMN_LATEST_CYCLE_COUNTER)
    private int mLatestCycleCounter;
    @DatabaseField(columnName = COLUMN_LATEST_CYCLE_START_DATE)
    private DateTime mLatestCycleStartDate;
    @DatabaseField(columnName = COLUMN_LATEST_CYCLE_END_DATE)
    private DateTime mLatestCycleEndDate;
    /**
     * For the three float readings below, updateToolboxItemValues treats a scanned 0 as no reading
     * and keeps the stored value. A genuine 0.0 reading is therefore never stored by that path.
     */
    @DatabaseField(columnName = COLUMN_TOOL_TEMPERATURE)
    private float mToolTemperature;
    @DatabaseField(columnName = COLUMN_BATTERY_VOLTAGE)
    private float mBatteryVoltage;
    @DatabaseField(columnName = COLUMN_BATTERY_TEMPERATURE)
    private float mBatteryTemperature;
    @DatabaseField(columnName = COLUMN_LAST_BLE_SYNC_DATE)
    private DateTime mLastBleSyncDate;
    @DatabaseField(columnName = COLUMN_DAILY_USAGE_LAST_SYNC_TIMESTAMP)
    private DateTime mDailyUsageLastSyncTimestamp;
    @DatabaseField(columnName = COLUMN_SERVICE_INTERNAL_DAYS)
    private int mServiceInternalDays;
    @DatabaseField(columnName = COLUMN_SERVICE_INTERNAL_CYCLES)
    private int mServiceIntervalCycles;
    /**
     * A null or empty revision counts as known in hasKnownSchemaRevision. A tool with no revision
     * yet still gets its readings merged.
     */
    @DatabaseField(columnName = COLUMN_SCHEMA_REVISION)
    private String mSchemaRevision;

    public final static int NUMBER_OF_BATTERY_CELLS = 3;

    /**
     * Advertised ids that is_RP_219 treats as members of the RP_219 family, together with the
     * second list below. The match applies only when the company id check also passes. Adding an
     * id here also makes getDocumentVersion return 4 for that tool and adds the RP_219 keys to its
     * JSON.
     */
    public final static List<String> HABEMUS_MAP_219_BLUETOOTH_ADVERTISED_ID_KLAUKE = new ArrayList<String>(Arrays.asList("20017", "20002", "20022", "20027", "20028", "20014", "20016", "20019", "20033", "20049", "20048", "20047", "20031", "20037", "20013", "20009", "20029", "20010", "20023", "20021", "20034", "20043", "20030", "20006", "20012", "20008", "20025", "20015","20038","20001","20011","20003","20039","20018","20044",
            "20020","20032","20036","20004","20024","20040","20026","20046","20050","20045", "20007","20042","20035","20005","20041"));

    public final static List<String> HABEMUS_MAP_219_BLUETOOTH_ADVERTISED_ID_GREENLEE = new ArrayList<>(Arrays.asList("10017", "10019", "10020", "10022", "10043", "10044", "10024", "10025", "10018", "10026", "10029", "10032", "10031", "10028", "10027", "10045", "10046", "10016", "10005", "10014", "10015", "10047", "10011", "10010", "10009", "10006", "10030", "10007",
            "10012", "10013", "10003", "10004", "10048", "10040", "10038", "10036", "10039", "10037", "10049", "10033", "10050", "10034", "10035"));

    /**
     * Pairs each press model with the advertised id string it reports. The first two use literal
     * ids, and the rest reuse the constants above so the two stay in step.
     */
    public enum PressBLEModelToolIds {
        RP_210_B("1"),
        RP_241("2"),
        RP_350(RP_350_BLUETOOTH_ADVERTISED_ID),
        RP_351(RP_351_BLUETOOTH_ADVERTISED_ID),
        RP_219(RP_219_BLUETOOTH_ADVERTISED_ID),
        RP_352_XL(RP_352_XL_BLUETOOTH_ADVERTISED_ID);
        private String mId;

        private PressBLEModelToolIds(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    //---------------------------------------------------------------------------------------------
    // Overridden and implemented methods
    //---------------------------------------------------------------------------------------------
    private void updateToolFlagsParameters(ScanResponseToolFlags toolFlags){
        // Null flags leave every stored flag unchanged rather than clearing them.
        if(toolFlags != null){
            setAtpStatusEnabled(toolFlags.isAtpEnabled());
            setLocked(toolFlags.isLocked());
            setToolServiceWarningEnabled(toolFlags.isToolServiceWarningEnabled());
            setToolServiceLocked(toolFlags.isToolServiceLocked());
            setBoltOpen(toolFlags.isBoltOpen());
            setTemperatureOutOfRange(toolFlags.isTemperatureOutOfRange());
            setLowBattery(toolFlags.isLowBattery());
            // Only the Habemus flag subtype carries the error-low-battery bit. For any other flags
            // object, that field keeps its previous value.
            if (toolFlags instanceof HabemusScanResponseToolFlags){
                setErrorLowBattery(((HabemusScanResponseToolFlags) toolFlags).isErrorLowBattery());
            }
        }
    }

    /**
     * Returns true when the stored revision is null or empty, or equals one of the BLEPressTool
     * supported schema versions. The emptiness test sits inside the loop, so it is reached only if
     * the enum has at least one value. Otherwise the loop body never runs and the result is false.
     */
    @Override
    public boolean hasKnownSchemaRevision(){
        for (BLEPressTool.PressToolSchemaRevisionsSupported schemaRevisionsSupported : BLEPressTool.PressToolSchemaRevisionsSupported.values())
        {
            if(LinkUtils.isNullOrEmpty(mSchemaRevision) || schemaRevisionsSupported.getSchemaVersion().equals(mSchemaRevision)){
                return true;
            }
        }
        return false;
    }

    /**
     * Merges a scan result into this stored record. A null tool only marks it out of range. A
     * non-null tool refreshes the address and last-seen time, then copies press readings under
     * guards. Zero or -1 means absent, and the schema and model checks decide which groups are
     * read.
     */
    @Override
    public void updateToolboxItemValues(BLETool bleTool) {
        // Null means the tool was not seen in this scan. Every other stored value is kept, so the
        // last known state stays available.
        if (bleTool==null) {
            setInRange(false);
        } else {
            setInRange(true);
            setMacAddress(bleTool.getMacAddress());
            setLastSeenClientTimestamp(bleTool.getLastTimeSeenDate());
            // The last-seen values just changed, so the synced flag is cleared. This lets the
            // record be told apart from one whose data was already sent.
            setLastSeenSynced(false);
            if(bleTool.getSerialNumber() != null){
                setSerialNumber(bleTool.getSerialNumber());
            }
            if (bleTool instanceof BLEPressTool) {
                // The check uses the revision stored before this call, since the scan's revision
                // is copied only further down. Example: stored revision "A" is unsupported and the
                // scan reports a supported one. This call skips the readings, saves the new
                // revision, and the next call merges them.
                if(hasKnownSchemaRevision()){
                    // A scanned 0 is read as missing data, so a stored count of say 1200 is not
                    // wiped by an empty scan.
                    if (((BLEPressTool) bleTool).getTotalCycles() != 0) {
                        setTotalCycles(((BLEPressTool) bleTool).getTotalCycles());
                    }
                    if (((BLEPressTool) bleTool).getCyclesTillService() != 0) {
                        setCyclesTillService(((BLEPressTool) bleTool).getCyclesTillService());
                    }
                    updateToolFlagsParameters(((BLEPressTool) bleTool).getScanResponseToolFlags());
                    if(((BLEPressTool) bleTool).getBatteryVoltage() != 0){
                        setBatteryVoltage(((BLEPressTool) bleTool).getBatteryVoltage());
                    }
                    if(((BLEPressTool) bleTool).getBatteryTemperature() != 0){
                        setBatteryTemperature(((BLEPressTool) bleTool).getBatteryTemperature());
                    }
                    if(((BLEPressTool) bleTool).getToolTemperature() != 0){
                        setToolTemperature(((BLEPressTool) bleTool).getToolTemperature());
                    }
                    // Copied even when 0. A scan without a locking time therefore clears the
                    // stored one, and getLastSeenDocument then drops locking_timestamp.
                    setLockingTimestamp(((BLEPressTool) bleTool).getLockingTimeStamp());
                }
                // Firmware version and schema revision sit outside the schema gate. A tool with an
                // unknown revision still gets them updated, which is what lets the gate above open
                // on a later call.
                if(((BLEPressTool) bleTool).getFirmwareVersion() != null){
                    setFirmwareVersion(((BLEPressTool) bleTool).getFirmwareVersion());
                }
                if(bleTool.getSchemaRevision() != null){
                    setSchemaRevision(((BLEPressTool) bleTool).getSchemaRevision());
                }
                // The model check reads the connected tool model from this record, not the scanned
                // tool. The extra fields are merged only once that model is set.
                if(is_RP_219()){
                    // For this group -1 marks a value the scan did not provide. Each field stays
                    // at its stored value in that case.
                    if(((BLEPressTool) bleTool).getServiceIntervalCycles() != -1) {
                        setServiceIntervalCycles(((BLEPressTool)bleTool).getServiceIntervalCycles());
                    }
                    if(((BLEPressTool) bleTool).getServiceInternalDays() != -1){
                        setServiceInternalDays(((BLEPressTool)bleTool).getServiceInternalDays());
                    }
                    if(((BLEPressTool)bleTool).getDaysToService() != -1){
                        setDaysToService(((BLEPressTool)bleTool).getDaysToService());
                    }

                    if(((BLEPressTool)bleTool).getRunTimeMotorMins() != -1){
                        setRunTimeMotorMins(((BLEPressTool)bleTool).getRunTimeMotorMins());
                    }

                    if(((BLEPressTool)bleTool).getToolProfileId() != -1){
                        setToolProfileId(((BLEPressTool)bleTool).getToolProfileId());
                    }

                    if(((BLEPressTool)bleTool).getToolProfileName() != null){
                        setToolProfileName(((BLEPressTool)bleTool).getToolProfileName());
                    }
                    // Copied with no sentinel check, so a scanned 0 replaces the stored battery
                    // level.
                    setBatteryLevel(((BLEPressTool)bleTool).getBatteryLevel());
                }
            }
        }
    }

    /**
     * Builds the last-seen JSON from stored fields only, with no scan data. The common keys come
     * first, then the RP_219-family keys when is_RP_219 holds, so the key set matches the version
     * from getDocumentVersion.
     */
    @Override
    public String getLastSeenDocument() {
        try {
            JSONObject lastSeenDocument = new JSONObject();

            lastSeenDocument.put("total_cycles", getTotalCycles());
            lastSeenDocument.put("cycles_till_service", getCyclesTillService());
            lastSeenDocument.put("locking_enabled", isAtpStatusEnabled());
            // Example: a stored timestamp of 0 leaves locking_timestamp out entirely. Any other
            // value is sent as a DateTime built from those milliseconds.
            if(getLockingTimestamp() != 0){
                lastSeenDocument.put("locking_timestamp", new DateTime(getLockingTimestamp()));
            }
            lastSeenDocument.put("locked", isLocked());
            lastSeenDocument.put("tool_service_warning", isToolServiceWarningEnabled());
            lastSeenDocument.put("tool_service_required", isToolServiceLocked());
            // With org.json, putting a null value removes the key. A missing sync date, firmware
            // version or schema revision therefore leaves that key out rather than sending a null.
            lastSeenDocument.put("last_ble_sync_date", getLastBleSyncDate());
            lastSeenDocument.put("firmware_version",getFirmwareVersion());
            lastSeenDocument.put("schema_revision", getSchemaRevision());

            // The battery, runtime, days-to-service and profile keys are sent only for the RP_219
            // family. This extended shape is what getDocumentVersion reports as version 4.
            if(is_RP_219()) {
                lastSeenDocument.put("battery_level", getBatteryLevel());
                lastSeenDocument.put("runtime_motor", getRunTimeMotorMins());
                lastSeenDocument.put("days_till_service", getDaysToService());
                lastSeenDocument.put("tool_profile_id", getToolProfileId());
                lastSeenDocument.put("tool_profile_title", getToolProfileName());
                lastSeenDocument.put("warning_low_battery", isLowBattery());
            }

            return lastSeenDocument.toString();
        } catch (JSONException e) {
            // On a JSON error the trace is printed and the method falls through to return null.
            // Callers must cope with a null document.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getId() {
        return mId;
    }

    /**
     * Reports the shape of the last-seen JSON. It is 4 when is_RP_219 adds the extra keys and 2
     * for the common key set. It must be kept in step with getLastSeenDocument.
     */
    @Override
    public int getDocumentVersion() {
        if(is_RP_219()){
            return 4;
        } else {
            return 2;
        }
    }

    @Override
    public ToolboxItem.ToolType getToolType() {
        return ToolboxItem.ToolType.PRESSING_TOOL;
    }

    /**
     * True when either the service-locked flag or the service-warning flag is set. Both are
     * refreshed from scan flags in updateToolFlagsParameters.
     */
    public boolean shouldScheduleWarningNotifications(){
        return isToolServiceLocked || isToolServiceWarningEnabled;
    }

    //---------------------------------------------------------------------------------------------
    // Setters and Getters
    //---------------------------------------------------------------------------------------------

    @Override
    public void setId(int id) {
        this.mId = id;
    }

    @Override
    public String getBluetoothAuthKey() {
        return mBluetoothAuthKey;
    }

    @Override
    public void setBluetoothAuthKey(String bluetoothAuthKey) {
        mBluetoothAuthKey = bluetoothAuthKey;
    }

    public int getToolProfileId() {
        return mToolProfileId;
    }

    public void setToolProfileId(int toolProfileId) {
        mToolProfileId = toolProfileId;
    }

    public String getToolProfileName() {
        return mToolProfileName;
    }

    public void setToolProfileName(String toolProfileName) {
        mToolProfileName = toolProfileName;
    }

    public DateTime getRegisterProductReminderDate() {
        return mRegisterProductReminderDate;
    }

    public void setRegisterProductReminderDate(DateTime registerProductReminderDate) {
        mRegisterProductReminderDate = registerProductReminderDate;
    }

    public int getLatestLoggerEntryId() {
        return mLatestLoggerEntryId;
    }

    public void setLatestLoggerEntryId(int latestLoggerEntryId) {
        mLatestLoggerEntryId = latestLoggerEntryId;
    }

    public int getTotalCycles() {
        return mTotalCycles;
    }

    public void setTotalCycles(int totalCycles) {
        mTotalCycles = totalCycles;
    }

    public int getCyclesTillService() {
        return mCyclesTillService;
    }

    public void setCyclesTillService(int cyclesTillService) {
        mCyclesTillService = cyclesTillService;
    }

    public int getDaysToService() {
        return mDaysToService;
    }

    public void setDaysToService(int daysToService) {
        mDaysToService = daysToService;
    }

    public int getRunTimeMotorMins() {
        return mRunTimeMotorMins;
    }

    public void setRunTimeMotorMins(int runTimeMotorMins) {
        mRunTimeMotorMins = runTimeMotorMins;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isBoltOpen() {
        return isBoltOpen;
    }

    public void setBoltOpen(boolean boltOpen) {
        isBoltOpen = boltOpen;
    }

    public boolean isToolServiceLocked() {
        return isToolServiceLocked;
    }

    public void setToolServiceLocked(boolean toolServiceLocked) {
        isToolServiceLocked = toolServiceLocked;
    }

    public boolean isTemperatureOutOfRange() {
        return isTemperatureOutOfRange;
    }

    public void setTemperatureOutOfRange(boolean temperatureOutOfRange) {
        isTemperatureOutOfRange = temperatureOutOfRange;
    }

    public boolean isLowBattery() {
        return isLowBattery;
    }

    public void setLowBattery(boolean lowBattery) {
        isLowBattery = lowBattery;
    }

    public boolean isErrorLowBattery() {
        return isErrorLowBattery;
    }

    public void setErrorLowBattery(boolean errorLowBattery) {
        isErrorLowBattery = errorLowBattery;
    }

    public long getLockingTimestamp() {
        return mLockingTimestamp;
    }

    public void setLockingTimestamp(long lockingTimestamp) {
        mLockingTimestamp = lockingTimestamp;
    }

    public boolean isAtpStatusEnabled() {
        return isAtpStatusEnabled;
    }

    public void setAtpStatusEnabled(boolean atpStatusEnabled) {
        isAtpStatusEnabled = atpStatusEnabled;
    }

    public boolean isToolServiceWarningEnabled() {
        return isToolServiceWarningEnabled;
    }

    public void setToolServiceWarningEnabled(boolean toolServiceWarningEnabled) {
        isToolServiceWarningEnabled = toolServiceWarningEnabled;
    }

    public int getLatestCycleCounter() {
        return mLatestCycleCounter;
    }

    public void setLatestCycleCounter(int latestCycleCounter) {
        mLatestCycleCounter = latestCycleCounter;
    }

    public DateTime getLatestCycleStartDate() {
        return mLatestCycleStartDate;
    }

    public void setLatestCycleStartDate(DateTime latestCycleStartDate) {
        mLatestCycleStartDate = latestCycleStartDate;
    }

    public DateTime getLatestCycleEndDate() {
        return mLatestCycleEndDate;
    }

    public void setLatestCycleEndDate(DateTime latestCycleEndDate) {
        mLatestCycleEndDate = latestCycleEndDate;
    }

    public float getToolTemperature() {
        return mToolTemperature;
    }

    public void setToolTemperature(float toolTemperature) {
        mToolTemperature = toolTemperature;
    }

    public float getBatteryVoltage() {
        return mBatteryVoltage;
    }

    public void setBatteryVoltage(float batteryVoltage) {
        mBatteryVoltage = batteryVoltage;
    }

    public float getBatteryTemperature() {
        return mBatteryTemperature;
    }

    public void setBatteryTemperature(float batteryTemperature) {
        mBatteryTemperature = batteryTemperature;
    }

    public DateTime getLastBleSyncDate() {
        return mLastBleSyncDate;
    }

    public void setLastBleSyncDate(DateTime lastBleSyncDate) {
        mLastBleSyncDate = lastBleSyncDate;
    }

    public DateTime getDailyUsageLastSyncTimestamp() {
        return mDailyUsageLastSyncTimestamp;
    }

    public void setDailyUsageLastSyncTimestamp(DateTime dailyUsageLastSyncTimestamp) {
        mDailyUsageLastSyncTimestamp = dailyUsageLastSyncTimestamp;
    }

    /**
     * Decides the RP_219 family from the connected model. The advertised id must be "8", match the
     * RP_352_XL constant, or appear in either HABEMUS_MAP_219 list, and the company id must equal
     * "04DF" ignoring case. Without a connected model the result is false.
     */
    public boolean is_RP_219() {
        if(getConnectedToolModel() != null){
            String bluetoothAdvertisedModelId = getConnectedToolModel().getAdvertisedBluetoothModelId();
            // Example: id "8" with company "04df" gives true, and id "20017" with "04DF" gives
            // true. The RP_352_XL test calls contains on the constant, so an advertised "9"
            // matches. Any of these ids with another company id gives false.
            return (bluetoothAdvertisedModelId.equals(RP_219_BLUETOOTH_ADVERTISED_ID) || RP_352_XL_BLUETOOTH_ADVERTISED_ID.contains(bluetoothAdvertisedModelId) || HABEMUS_MAP_219_BLUETOOTH_ADVERTISED_ID_KLAUKE.contains(bluetoothAdvertisedModelId) || HABEMUS_MAP_219_BLUETOOTH_ADVERTISED_ID_GREENLEE.contains(bluetoothAdvertisedModelId))  && getConnectedToolModel().getBluetoothCompanyId().equalsIgnoreCase("04DF");
        }else{
            return false;
        }
    }

    /**
     * True only for advertised ids "6" or "7", with the same company id check as is_RP_219.
     * Without a connected model the result is false.
     */
    public boolean isToolPT10(){
        if(getConnectedToolModel() != null){
            String bluetoothAdvertisedModelId = getConnectedToolModel().getAdvertisedBluetoothModelId();
            return (bluetoothAdvertisedModelId.equals(RP_350_BLUETOOTH_ADVERTISED_ID) || bluetoothAdvertisedModelId.equals(RP_351_BLUETOOTH_ADVERTISED_ID)) && getConnectedToolModel().getBluetoothCompanyId().equalsIgnoreCase("04DF");
        }else{
            return false;
        }
    }

    public int getServiceInternalDays() {
        return mServiceInternalDays;
    }

    public void setServiceInternalDays(int serviceInternalDays) {
        mServiceInternalDays = serviceInternalDays;
    }

    public int getServiceIntervalCycles() {
        return mServiceIntervalCycles;
    }

    public void setServiceIntervalCycles(int serviceIntervalCycles) {
        mServiceIntervalCycles = serviceIntervalCycles;
    }

    public String getSchemaRevision() {
        return mSchemaRevision;
    }

    public void setSchemaRevision(String schemaRevision) {
        mSchemaRevision = schemaRevision;
    }

}
