package app.link.repository;

import com.j256.ormlite.dao.Dao;
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import app.ble.ToolboxDaoFactory;

import java.sql.SQLException;
import java.util.List;

/**
 * Repository for generic query operations
 */
public final class ToolboxQuery {
    public final LinkDatabaseHelper database;
    public final ToolboxRepository toolboxRepository;
    /** The same database helper, under the names the sync managers read it by. */
    public final LinkDatabaseHelper helper;
    public final LinkDatabaseHelper databaseHelper;
    public final LinkDatabaseHelper pressToolLogs;

    public ToolboxQuery(final LinkDatabaseHelper database, final ToolboxRepository toolboxRepository) {
        this.database = database;
        this.helper = this.databaseHelper = this.pressToolLogs = database;
        this.toolboxRepository = toolboxRepository;
    }

    /**
     * Get active synced tools
     * @param toolType tool type
     * @return List
     * @throws SQLException SQLException
     */
    public final List getActiveSyncedTools(ToolboxItem.ToolType toolType) throws SQLException {
        Dao dao = ToolboxDaoFactory.getDaoForToolType(toolType, database);
        return dao.queryBuilder()
            .where()
            .eq("isactive", true)
            .and()
            .eq("issynchronized", true)
            .query();
    }
}
