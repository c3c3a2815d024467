/*
 * An OrmLite-mapped row that ties a tool's serial number and model id to its tool type. The type
 * is stored as the constant's name text, so the table holds no numbers for it.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One tool in the user's toolbox, identified by serial number and connected tool model id. The
 * tool type tells which registered tool table holds the tool's own row.
 */
@DatabaseTable(tableName = ToolboxItem.TABLE_NAME)
public class ToolboxItem implements Serializable {

    /**
     * Queries find these columns by these strings, so each must stay equal to the columnName of
     * its field below.
     */
    public static final String TABLE_NAME = "ToolboxItem";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SERIAL_NUMBER = "serialNumber";
    public static final String COLUMN_CONNECTED_TOOL_MODEL_ID = "connectedToolModelId";
    public static final String COLUMN_TOOL_TYPE = "toolType";

    /**
     * Because of ENUM_STRING each row stores the constant's name, so renaming a constant stops it
     * matching rows already written with the old name.
     */
    public enum ToolType {
        PRESSING_TOOL,
        ELECTICAL_TOOL,
        SEESCAN_TOOL,
        GENERIC
    }

    /**
     * The database assigns the id when the row is inserted; until then it stays 0.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;
    @DatabaseField(columnName = COLUMN_SERIAL_NUMBER)
    private String mSerialNumber;
    @DatabaseField(columnName = COLUMN_CONNECTED_TOOL_MODEL_ID)
    private int mConnectedToolModelId;
    @DatabaseField(columnName = COLUMN_TOOL_TYPE, dataType = DataType.ENUM_STRING)
    private ToolType mToolType;

    /**
     * Default constructor
     * Required by OrmLite
     */
    public ToolboxItem() {
    }

    /**
     * Leaves the id at 0, so an insert generates one.
     */
    public ToolboxItem(final String serialNumber, final int connectedToolModelId, final ToolType toolType) {
        mSerialNumber = serialNumber;
        mConnectedToolModelId = connectedToolModelId;
        mToolType = toolType;
    }

    public int getId() {
        return mId;
    }

    public void setId(final int id) {
        mId = id;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public int getConnectedToolModelId() {
        return mConnectedToolModelId;
    }

    public ToolType getToolType() {
        return mToolType;
    }
}
