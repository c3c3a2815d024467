package com.welsafen.softwaresolutions.link.managers;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLogFilter;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import app.link.repository.PressToolTriggerLogRepository;
import app.link.repository.RegisteredToolRepository;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class PressToolTriggerLogDao
{
    public final PressToolTriggerLogRepository dbHelper;
    public final RegisteredToolRepository      toolLookup;

    public PressToolTriggerLogDao(RegisteredToolRepository toolLookup, PressToolTriggerLogRepository dbHelper)
    {
        this.toolLookup = toolLookup;
        this.dbHelper = dbHelper;
    }

    /**
     * GetLatestLog will return the most recent log from the database and if a
     * tool is specified it will return the most recent log for the that tool.
     */
    public final BLEPressToolTriggerLog getLatestLog(RegisteredBLEPressTool tool, BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType syncType)
    {
        final ArrayList<BLEPressToolTriggerLog> logs = new ArrayList<>();
        try {
            // keeps the SQLException handler below valid
            if (false) {
                throw (SQLException) null;
            }
            // -1 is used when no tool is given or findTool finds no registered match.
            int toolId = -1;

            if (tool != null) {
                final RegisteredBLEPressTool reg = (RegisteredBLEPressTool) this.toolLookup.findTool(tool.getSerialNumber(),
                                                                            tool.getConnectedToolModel(),
                                                                            Boolean.TRUE);
                if (reg != null) {
                    // Takes the id of the passed tool, not of the looked-up match.
                    toolId = tool.getId();
                }
            }
            // Descending by startDate with a limit of 1 yields the newest log.
            BLEPressToolTriggerLogFilter newBuilderFilter = new BLEPressToolTriggerLogFilter.Builder().setToolId(toolId)
                                                                                                      .setLimitToNumberOfResults(1L)
                                                                                                      .setSyncType(syncType)
                                                                                                      .setOrderAscending(false)
                                                                                                      .setOrderBy("startDate")
                                                                                                      .build();
            List<BLEPressToolTriggerLog>termLogs = new ArrayList<>();
            // A query failure is printed and treated as no result, so the method then returns
            // null, the same as for an empty table.
            try {
                termLogs.addAll(dbHelper.findTriggerLogs(newBuilderFilter));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            logs.addAll(termLogs);

            if (!logs.isEmpty()) {
                return logs.get(0);
            }
        } catch (SQLException ormLiteException) {
            ormLiteException.printStackTrace();
        }
        return null;
    }

    /**
     * This function will return the most recent partial log from the
     * database and if a tool is specified it will return the most recent
     * partial for the that tool.
     *
     * @param tool optional tool parameter
     * @return BLEPressToolTriggerLog
     */
    public final BLEPressToolTriggerLog getLatestPartialLog(RegisteredBLEPressTool tool)
    {
        final ArrayList<BLEPressToolTriggerLog> logs = new ArrayList<>();
        try {
            // keeps the SQLException handler below valid
            if (false) {
                throw (SQLException) null;
            }
            int toolId = -1;

            if (tool != null) {
                final RegisteredBLEPressTool t2 = (RegisteredBLEPressTool) this.toolLookup.findTool(tool.getSerialNumber(), tool.getConnectedToolModel(), Boolean.TRUE);
                if (t2 != null) {
                    toolId = tool.getId();
                }
            }

            // Descending by startDate with a limit of 1 picks the partial log with the latest
            // startDate.
            BLEPressToolTriggerLogFilter newBuilderFilter = new BLEPressToolTriggerLogFilter.Builder().setToolId(toolId)
                                                                                                      .setLimitToNumberOfResults(1L)
                                                                                                      .setSyncType(BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType.PARTIAL)
                                                                                                      .setOrderAscending(false)
                                                                                                      .setOrderBy("startDate")
                                                                                                      .build();
            List<BLEPressToolTriggerLog>termLogs2 = new ArrayList<>();
            try {
                termLogs2.addAll(dbHelper.findTriggerLogs(newBuilderFilter));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            logs.addAll(termLogs2);

            if (!logs.isEmpty()) {
                return logs.get(0);
            }
        } catch (SQLException ormLiteException) {
            ormLiteException.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the given logs as synced complete.
     *
     * @param list List
     */
    public final void markSynced(List list)
    {
        // Update Database to record this action as being synced.
            try {

                // Rows are matched by start date, end date and tool id, so every row sharing all
                // three is updated. Rows already updated stay updated if a later update throws.
                for (BLEPressToolTriggerLog log : (List<BLEPressToolTriggerLog>) list) {
                    UpdateBuilder updateBuilder = dbHelper.database.getDao(
                            BLEPressToolTriggerLog.class).updateBuilder();
                    updateBuilder.where().eq("startDate", log.getStartDate()).and().eq("endDate", log.getStopDate()
                    ).and().eq("registeredBLEPressToolId", log.getRegisteredBLEPressToolId());
                    updateBuilder.updateColumnValue("isSyncedComplete", true);
                    updateBuilder.update();
                }
            } catch (Throwable error) {
                throw rethrow(error);
            }

    }

    /**
     * Deletes every row of the tool that is not synced complete.
     */
    public final void deleteIncompleteLogs(int toolID) throws SQLException
    {
        DeleteBuilder deleteBuilder = dbHelper.database.getDao(
                BLEPressToolTriggerLog.class).deleteBuilder();
        deleteBuilder.where().eq("isSyncedComplete", false).and().eq("registeredBLEPressToolId", toolID);
        deleteBuilder.delete();
    }

    /** Deletes every stored log of the tool (its history no longer matches what the tool holds). */
    public final void deleteByToolId(int toolID) throws SQLException
    {
        DeleteBuilder deleteBuilder = dbHelper.database.getDao(BLEPressToolTriggerLog.class).deleteBuilder();
        deleteBuilder.where().eq("registeredBLEPressToolId", toolID);
        deleteBuilder.delete();
    }

    public final void clearForTool(int toolID) throws SQLException
    {
        deleteByToolId(toolID);
    }

    /**
     * The tool's logs that the download just stored (not yet synced complete), which its end marks complete for the
     * upload, as the PT 10's download end (ToolSyncAction 0) takes them.
     */
    public final java.util.List getTriggerLogs(int toolID) throws SQLException
    {
        return getIncompleteLogs(toolID);
    }

    public final java.util.List list(int toolID) throws SQLException
    {
        // At most 100 rows, newest first: complete but not yet synchronized.
        QueryBuilder queryBuilder = dbHelper.database.getDao(BLEPressToolTriggerLog.class).queryBuilder().limit((long)100);
        queryBuilder.where().eq("registeredBLEPressToolId", toolID).and().eq("isSyncedComplete", Boolean.TRUE).and()
                    .eq("issynchronized", Boolean.FALSE);
        queryBuilder.orderBy("startDate", false);
        return queryBuilder.query();
    }

    public final java.util.List getIncompleteLogs(int toolID)
    {
        try {
            // SQL errors propagate unchecked instead of being declared.
            return dbHelper.database.getDao(BLEPressToolTriggerLog.class).queryBuilder().where().eq("isSyncedComplete", false).and().eq("registeredBLEPressToolId", toolID).query();
        } catch (Throwable iex) {
            throw rethrow(iex);
        }

    }

    /**
     * Same conditions as list(), but with no limit or ordering.
     */
    public final List getUnsyncedLogs(RegisteredBLEPressTool tool) throws SQLException
    {
        return dbHelper.database.getDao(
                BLEPressToolTriggerLog.class).queryBuilder().where().eq("issynchronized", false).and().eq("registeredBLEPressToolId", tool.getId()).and().eq("isSyncedComplete", true).query();
    }

    /**
     * This will delete all of the given triggerLogs from the database.
     *
     * @param logs a List of BLEPressToolTriggerLog objects to be deleted.
     */
    public final void deleteLogs(List logs) throws SQLException
    {

        // Matches rows as markSynced does. The first failure stops the loop and leaves earlier
        // deletions in place.
        for (Object log : logs) {
            DeleteBuilder deleteBuilder = dbHelper.database.getDao(BLEPressToolTriggerLog.class)
                                                                                           .deleteBuilder();
            deleteBuilder.where()
                         .eq("startDate", ((BLEPressToolTriggerLog) log).getStartDate())
                         .and()
                         .eq("endDate", ((BLEPressToolTriggerLog) log).getStopDate())
                         .and()
                         .eq("registeredBLEPressToolId", ((BLEPressToolTriggerLog) log).getRegisteredBLEPressToolId());
            deleteBuilder.delete();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
