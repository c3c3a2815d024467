/*
 * ORMLite-mapped record of a tool's total cycles over a start-to-end date range, linked by integer
 * id to a press tool, a generic tool, or both. Instances sort by start date through compareTo, so
 * a sorted list runs from the earliest start to the latest.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.joda.time.DateTime;

@DatabaseTable(tableName = DailyUsage.TABLE_NAME)
public class DailyUsage implements Serializable, Comparable<DailyUsage>
{
    public static final String    TABLE_NAME = "DailyUsage";

    public static final String    COLUMN_REGISTERED_BLE_PRESS_TOOL_ID = "toolId";
    public static final String    COLUMN_REGISTERED_BLE_GENERIC_TOOL_ID = "registeredBleGenericTool";

    /**
     * generatedId makes the database assign this when the row is created; before that it reads 0.
     */
    @DatabaseField(columnName = "columnId", generatedId = true)
    private int                   mId;

    /**
     * An int column cannot hold null, so a record not linked to a press tool keeps 0 here; the
     * generic tool id below behaves the same way.
     */
    @DatabaseField(columnName = COLUMN_REGISTERED_BLE_PRESS_TOOL_ID)
    private int                   mRegisteredBLEPressToolId;

    @DatabaseField(columnName = "startDate")
    private DateTime              mStartDate;

    @DatabaseField(columnName = "endDate")
    private DateTime              mEndDate;

    @DatabaseField(columnName = "totalCycles")
    private int                   mTotalCycles;
    
    @DatabaseField(columnName = COLUMN_REGISTERED_BLE_GENERIC_TOOL_ID)
    private int                   mRegisteredBLEGenericToolId;

    public DateTime getEndDate()
    {
        return mEndDate;
    }

    public int getId()
    {
        return mId;
    }

    public int getRegisteredBLEGenericToolId()
    {
        return mRegisteredBLEGenericToolId;
    }

    public int getRegisteredBLEPressToolId()
    {
        return mRegisteredBLEPressToolId;
    }

    public DateTime getStartDate()
    {
        return mStartDate;
    }

    public int getTotalCycles()
    {
        return mTotalCycles;
    }

    public void setEndDate(DateTime endDate)
    {
        this.mEndDate = endDate;
    }

    public void setId(int id)
    {
        this.mId = id;
    }

    public void setRegisteredBLEGenericToolId(int registeredBLEGenericToolId)
    {
        this.mRegisteredBLEGenericToolId = registeredBLEGenericToolId;
    }

    public void setRegisteredBLEPressToolId(int registeredBLEPressToolId)
    {
        this.mRegisteredBLEPressToolId = registeredBLEPressToolId;
    }

    public void setStartDate(DateTime startDate)
    {
        this.mStartDate = startDate;
    }

    public void setTotalCycles(int totalCycles)
    {
        this.mTotalCycles = totalCycles;
    }

    @Override
    public int compareTo(DailyUsage other)
    {
        return mStartDate.compareTo(other.mStartDate);
    }
}
