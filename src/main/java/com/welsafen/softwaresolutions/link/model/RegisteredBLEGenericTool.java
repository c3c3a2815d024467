/*
 * Generic BLE tool registration with its own generated id, storing the schema revision, the last
 * document version and the last document as text columns. updateToolboxItemValues copies a fresh
 * scan into these fields and the inherited ones, then passes the tool to the scan response to
 * refresh the last document. The parsing getters expect numeric text.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

@DatabaseTable(tableName = RegisteredBLEGenericTool.TABLE_NAME)
public class RegisteredBLEGenericTool extends RegisteredBLETool {
    public static final String TABLE_NAME = "RegisteredBLEGenericTool";
    public static final String COLUMN_SCHEMA_REVISION = "schemaRevision";
    public static final String COLUMN_LAST_DOCUMENT_VERSION = "lastDocumentVersion";
    public static final String COLUMN_LAST_DOCUMENT = "lastDocument";

    @DatabaseField(columnName = COLUMN_SCHEMA_REVISION)
    private String mSchemaRevision;
    @DatabaseField(columnName = COLUMN_LAST_DOCUMENT_VERSION)
    private String mLastDocumentVersion;
    @DatabaseField(columnName = COLUMN_LAST_DOCUMENT)
    private String mLastDocument;
    @DatabaseField(generatedId = true, columnName = "id")
    private int mId;

    /**
     * Parses the stored text on each call; a null or non-numeric value throws
     * NumberFormatException, and after updateToolboxItemValues the method returns 1.
     */
    @Override
    public int getDocumentVersion(){
        return Integer.parseInt(mLastDocumentVersion);
    }

    @Override
    public String getBluetoothAuthKey() {
        return null;
    }

    @Override
    public void setBluetoothAuthKey(String bluetoothAuthKey) {

    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId=id;
    }

    public String getLastDocumentVersion() {
        return mLastDocumentVersion;
    }

    /**
     * Synchronized lazy default: a null document becomes "{}" in memory, so callers never get
     * null, though the default reaches the database only when the tool is next saved.
     */
    @Override
    public synchronized String getLastSeenDocument(){
        if(mLastDocument==null){
            mLastDocument="{}";
        }
        return mLastDocument;
    }

    public String getSchemaRevision() {
        return mSchemaRevision;
    }

    @Override
    public ToolboxItem.ToolType getToolType() {
        return ToolboxItem.ToolType.GENERIC;
    }

    /**
     * Null or empty counts as known; otherwise the text must parse to 3, 4 or 5. For example, "4"
     * gives true and "6" gives false, while "abc" throws NumberFormatException.
     */
    @Override
    public boolean hasKnownSchemaRevision() {
        return LinkUtils.isNullOrEmpty(mSchemaRevision) ||
                Integer.parseInt(mSchemaRevision) == 3 ||
                Integer.parseInt(mSchemaRevision) == 4 ||
                Integer.parseInt(mSchemaRevision) == 5;
    }

    public void setLastDocument(final String lastDocument) {
        mLastDocument = lastDocument;
    }

    public void setLastDocumentVersion(final String lastDocumentVersion) {
        mLastDocumentVersion = lastDocumentVersion;
    }

    public void setSchemaRevision(final String schemaRevision) {
        mSchemaRevision = schemaRevision;
    }

    /**
     * The scan is cast to BLEGenericTool, so any other BLETool subtype throws ClassCastException;
     * a null serial number keeps the previous one.
     */
    @Override
    public void updateToolboxItemValues(BLETool bleTool) {
        if(bleTool==null){
            setInRange(false);
        } else {
            BLEGenericTool bleGenericTool = (BLEGenericTool) bleTool;
            setMacAddress(bleGenericTool.getMacAddress());

            setInRange(true);
            setLastDocumentVersion("1");
            setLastSeenClientTimestamp(bleGenericTool.getLastTimeSeenDate());
            setLastSeenSynced(false);
            setSchemaRevision(bleGenericTool.getSchemaRevision());
            setFirmwareVersion(bleGenericTool.getFirmwareVersion());
            if (bleGenericTool.getSerialNumber() != null) {
                setSerialNumber(bleGenericTool.getSerialNumber());
            }

            // Runs last, so the scan response receives this tool with its new schema revision,
            // firmware version and document version already set.
            BLEGenericToolScanResponse bleGenericToolScanResponse = bleGenericTool.getBLEGenericToolScanResponse();
            if (bleGenericToolScanResponse != null) {
                bleGenericToolScanResponse.updateLastSeenDocument(this);
            }
        }
    }
}
