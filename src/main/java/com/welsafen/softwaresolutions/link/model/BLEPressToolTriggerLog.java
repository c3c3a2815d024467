/*
 * Stores one trigger-log entry read from a press tool as a row in an ORMLite table. Each field is
 * bound to the column named by one of the COLUMN_ constants, and the row id is generated by the
 * database. An entry records its start and stop times, cycle count, logger entry id, the local id
 * of the registered tool it belongs to, a document string with its version, a server id, a
 * position index and a sync-complete flag. isEqualWithTriggerLog matches two entries by content
 * (start, stop and cycle count) regardless of their ids, while compareTo orders entries by start
 * time alone.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * The table name and every column name come from the constants below, so renaming a constant
 * changes the stored schema.
 */
@DatabaseTable(tableName = BLEPressToolTriggerLog.TABLE_NAME)
public class BLEPressToolTriggerLog extends GenericSynchronizable implements Serializable, Comparable<BLEPressToolTriggerLog> {

    public static final String TABLE_NAME = "BLEPressToolTriggerLog";
    public static final String COLUMN_ID = "columnId";
    public static final String COLUMN_REGISTERED_BLEPRESSTOOL_ID = "registeredBLEPressToolId";
    public static final String COLUMN_TOOL_DATA_SERVER_ID = "tooldataServerId";
    public static final String COLUMN_TOOL_ENTITY_INDEX = "toolEntityIndex";
    public static final String COLUMN_IS_SYNCED_COMPLETE = "isSyncedComplete";
    public static final String COLUMN_LOGGER_ENTRY_ID = "loggerEntryId";
    public static final String COLUMN_START_DATE = "startDate";
    public static final String COLUMN_END_DATE = "endDate";
    public static final String COLUMN_CYCLE_COUNT = "cycleCount";
    public static final String COLUMN_DOCUMENT = "document";
    public static final String COLUMN_DOCUMENT_VERSION = "documentVersion";
    public static final int TYPE_POWER_LOGGER_SAMPLE_MAX = 140;

    /**
     * generatedId makes ORMLite assign this value when the row is inserted, so it stays 0 on an
     * object that has not been saved yet.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_TOOL_DATA_SERVER_ID)
    private String mConnectedToolDataServerId;

    @DatabaseField(columnName = COLUMN_TOOL_ENTITY_INDEX)
    private int mPositionIndexOnPressTool;

    @DatabaseField(columnName = COLUMN_IS_SYNCED_COMPLETE)
    private boolean mIsSyncedComplete;

    /**
     * The no-argument constructor sets this to -1 instead of 0, while the full constructor takes
     * it from the caller.
     */
    @DatabaseField(columnName = COLUMN_LOGGER_ENTRY_ID)
    private int mLoggerEntryId;

    @DatabaseField(columnName = COLUMN_START_DATE)
    private DateTime mStartDate;

    @DatabaseField(columnName = COLUMN_END_DATE)
    private DateTime mStopDate;

    @DatabaseField(columnName = COLUMN_CYCLE_COUNT)
    private int mCycleCount;

    //Internal database id of the registered BLEPressTool
    @DatabaseField(columnName = COLUMN_REGISTERED_BLEPRESSTOOL_ID)
    private int mRegisteredBLEPressToolId;

    @DatabaseField(columnName = COLUMN_DOCUMENT)
    private String mDocument;

    @DatabaseField(columnName = COLUMN_DOCUMENT_VERSION)
    private int mDocumentVersion;

    public BLEPressToolTriggerLog() {
        this.mLoggerEntryId = -1;
    }

    /**
     * Leaves the row id, server id, position index, document and sync flag at their Java defaults
     * (0, null and false).
     */
    public BLEPressToolTriggerLog(int loggerEntryID, DateTime startDate, DateTime stopDate, int cycleCount, int registeredBLEPressToolId, int documentVersion) {
        this.mLoggerEntryId = loggerEntryID;
        this.mStartDate = startDate;
        this.mStopDate = stopDate;
        this.mCycleCount = cycleCount;
        this.mRegisteredBLEPressToolId = registeredBLEPressToolId;
        this.mDocumentVersion = documentVersion;
    }

    public String getConnectedToolDataServerId() {
        return mConnectedToolDataServerId;
    }

    public int getCycleCount() {
        return mCycleCount;
    }

    public String getDocument() {
        return mDocument;
    }

    public int getDocumentVersion() {
        return mDocumentVersion;
    }

    public int getId() {
        return mId;
    }

    public int getLoggerEntryId() {
        return mLoggerEntryId;
    }

    public static int getTypePowerLoggerSampleMax() {
        return TYPE_POWER_LOGGER_SAMPLE_MAX;
    }

    public int getPositionIndexOnPressTool() {
        return mPositionIndexOnPressTool;
    }

    public int getRegisteredBLEPressToolId() {
        return mRegisteredBLEPressToolId;
    }

    public DateTime getStartDate() {
        return mStartDate;
    }

    public DateTime getStopDate() {
        return mStopDate;
    }

    /**
     * A PressToolTriggerLog is equal if the start date, end time, cycle count is equal
     */
    public boolean isEqualWithTriggerLog(BLEPressToolTriggerLog comparePressToolTriggerLog) {
        String localStartDate = Objects.toString(this.getStartDate());
        String remoteStartDate = Objects.toString(comparePressToolTriggerLog.getStartDate());
        String localStopDate = Objects.toString(this.getStopDate());
        String remoteStopDate = Objects.toString(comparePressToolTriggerLog.getStopDate());
        int localCycleCount = this.getCycleCount();
        int remoteCycleCount = comparePressToolTriggerLog.getCycleCount();

        //return true if start date, stop date, cycle time is equal
        boolean isEqual = this.getStartDate().isEqual(comparePressToolTriggerLog.getStartDate())
                && this.getStopDate().isEqual(comparePressToolTriggerLog.getStopDate())
                && this.getCycleCount() == comparePressToolTriggerLog.getCycleCount();
        // Joda's isEqual compares instants, so the same moment in different time zones still
        // matches; ids, sync state and document are ignored. This log's start and stop dates must
        // be non-null, because isEqual is called on them.
        return isEqual;
    }

    public boolean isSyncedComplete() {
        return mIsSyncedComplete;
    }

    public void setConnectedToolDataServerId(String connectedToolDataServerId) {
        this.mConnectedToolDataServerId = connectedToolDataServerId;
    }

    public void setDocument(String document) {
        this.mDocument = document;
    }

    public void setDocumentVersion(int documentVersion) {
        this.mDocumentVersion = documentVersion;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setLoggerEntryId(int loggerEntryId) {
        this.mLoggerEntryId = loggerEntryId;
    }

    public void setPositionIndexOnPressTool(int index) {
        this.mPositionIndexOnPressTool = index;
    }

    public void setRegisteredBLEPressToolId(int registeredBLEPressToolId) {
        this.mRegisteredBLEPressToolId = registeredBLEPressToolId;
    }

    public void setSyncedComplete(boolean isSyncedComplete) {
        this.mIsSyncedComplete = isSyncedComplete;
    }

    @Override
    public String toString() {
        return "StartDate: " + getStartDate() + "getCycleCount: " + getCycleCount() + "getStopDate: " + getStopDate();
    }

    @Override
    public int compareTo(BLEPressToolTriggerLog blePressToolTriggerLog) {
        // Orders by start instant only, so two entries with the same start compare as 0 even if
        // their stop time or cycle count differs. Sorting a list puts the earliest start first,
        // and both start dates must be non-null.
        if (getStartDate().isBefore(blePressToolTriggerLog.getStartDate())) {
            return -1;
        }
        if (getStartDate().isAfter(blePressToolTriggerLog.getStartDate())) {
            return 1;
        }
        return 0;
    }

}
