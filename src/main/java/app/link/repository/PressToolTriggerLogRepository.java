/*
 * Stores and reads the trigger logs of pressing tools through ORMLite DAOs of the shared database
 * helper. Saving looks for a stored log with the same start date, end date and tool id. If one
 * exists, the incoming log is updated under that row's id; otherwise a new row is inserted. So
 * re-reading the same log does not add a second row. Reading builds one query from a filter that
 * sets the row limit, an optional ordering and which sync state to return.
 */
package app.link.repository;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLogFilter;

import java.sql.SQLException;
import java.util.ArrayList;

public final class PressToolTriggerLogRepository {

    /**
     * Shared database helper; each call fetches its DAO from it again.
     */
    public final LinkDatabaseHelper database;

    public PressToolTriggerLogRepository(final LinkDatabaseHelper database) {
        this.database = database;
    }

    /** Stores a trigger log read from the tool (saveTriggerLog). */
    public final void save(BLEPressToolTriggerLog log) throws SQLException {
        saveTriggerLog(log);
    }

    /**
     * Same as save: both names lead to saveTriggerLog.
     */
    public final void create(BLEPressToolTriggerLog log) throws SQLException {
        saveTriggerLog(log);
    }

    /**
     * A null log is ignored. The lookup key is startDate, endDate and registeredBLEPressToolId,
     * and the log's stop date is matched against the endDate column.
     */
    public final void saveTriggerLog(BLEPressToolTriggerLog log) throws SQLException {
        if (log != null) {
            BLEPressToolTriggerLog logOnServer = database.getDao(BLEPressToolTriggerLog.class).queryBuilder()
                .where()
                .eq("startDate", log.getStartDate())
                .and()
                .eq("endDate", log.getStopDate())
                .and()
                .eq("registeredBLEPressToolId", log.getRegisteredBLEPressToolId())
                .queryForFirst();

            if (logOnServer == null) {
                database.getDao(BLEPressToolTriggerLog.class).create(log);
                log.getId();
                log.getRegisteredBLEPressToolId();
                log.getPositionIndexOnPressTool();
            } else {
                // update finds the row by id, so copying the stored id onto the incoming log makes
                // it overwrite that row with the new field values.
                log.setId(logOnServer.getId());
                database.getDao(BLEPressToolTriggerLog.class).update(log);
                log.getId();
                log.getRegisteredBLEPressToolId();
                log.getPositionIndexOnPressTool();
            }
        }
    }

    /**
     * The limit is set first, then the sync type string is compared with the String.valueOf form
     * of each enum constant. A sync type matching none of ALL, PARTIAL or COMPLETED adds no where
     * clause and no ordering, so up to the limit of logs from all tools are returned. A null sync
     * type throws NullPointerException.
     */
    public final ArrayList<BLEPressToolTriggerLog> findTriggerLogs(BLEPressToolTriggerLogFilter filter) throws SQLException {
        ArrayList<BLEPressToolTriggerLog> resultList = new ArrayList<>();
        QueryBuilder<BLEPressToolTriggerLog, ?> logQueryBuilder = database.getDao(BLEPressToolTriggerLog.class)
            .queryBuilder()
            .limit(filter.getLimit());
        if (filter.getSyncType().equals(String.valueOf(BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType.ALL))) {
            if (filter.getOrderBy() != null) {
                logQueryBuilder.orderBy(filter.getOrderBy(), filter.isAscendingOrdering());
            }

            // ALL: every log of the one tool, synced or not.
            logQueryBuilder
                .where()
                .eq("registeredBLEPressToolId", filter.getToolId());
        } else if (filter.getSyncType().equals(String.valueOf(BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType.PARTIAL))) {
            if (filter.getOrderBy() != null) {
                logQueryBuilder.orderBy(filter.getOrderBy(), filter.isAscendingOrdering());
            }

            // PARTIAL: only this tool's logs whose isSyncedComplete flag is false.
            logQueryBuilder
                .where()
                .eq("registeredBLEPressToolId", filter.getToolId())
                .and()
                .eq("isSyncedComplete", false);

        } else if (filter.getSyncType().equals(String.valueOf(BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType.COMPLETED))) {
            if (filter.getOrderBy() != null) {
                logQueryBuilder.orderBy(filter.getOrderBy(), filter.isAscendingOrdering());
            }

            // COMPLETED: only this tool's logs already marked complete.
            logQueryBuilder
                .where()
                .eq("registeredBLEPressToolId", filter.getToolId())
                .and()
                .eq("isSyncedComplete", true);
        }

        // The query result is copied into a new ArrayList, so the caller gets a list it can
        // modify.
        resultList.addAll(logQueryBuilder.query());

        return resultList;
    }

}
