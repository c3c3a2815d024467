/*
 * Electric-tool variant of RegisteredBLETool, stored in its own electricTool table. It declares no
 * fields of its own and its getters return fixed values, so its only changing state is what the
 * inherited setters in updateToolboxItemValues write.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = RegisteredBLEElectricTool.TABLE_NAME)
public class RegisteredBLEElectricTool extends RegisteredBLETool {
    public static final String TABLE_NAME = "electricTool";

    @Override
    public String getBluetoothAuthKey() {
        return null;
    }

    @Override
    public void setBluetoothAuthKey(String bluetoothAuthKey) {

    }

    @Override
    public int getDocumentVersion() {
        return 0;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void setId(int id) {

    }

    @Override
    public String getLastSeenDocument() {
        return null;
    }

    @Override
    public boolean hasKnownSchemaRevision() {
        return false;
    }

    @Override
    public ToolboxItem.ToolType getToolType() {
        return ToolboxItem.ToolType.ELECTICAL_TOOL;
    }

    /**
     * A null scan marks the tool out of range and keeps everything else. Otherwise the method
     * records the sighting time, flags the tool as unsynced and copies the serial number, even
     * when that number is null.
     */
    @Override
    public void updateToolboxItemValues(final BLETool bleTool) {
        if(bleTool==null){
            setInRange(false);
        } else {
            setInRange(true);
            setLastSeenClientTimestamp(bleTool.getLastTimeSeenDate());
            setLastSeenSynced(false);
            setSerialNumber(bleTool.getSerialNumber());
        }
    }
}
