package com.welsafen.softwaresolutions.link.managers;

import app.ble.ToolboxDaoFactory;
import app.link.repository.RegisteredToolRepository;

import com.j256.ormlite.stmt.Where;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import java.sql.SQLException;
import java.util.List;

/**
 * The registered tools of one tool type, for the sync steps: all of them through toolboxDao, or only those not yet
 * synchronized that carry a client or pending client timestamp (as RegisteredToolSyncManager.getUnsyncedTools reads
 * them from every type) and those seen since their last-seen data went up (a tool read, such as an RP 251's usage
 * read, whose daily usage the sync then fetches).
 */
public final class ToolboxStore {
    public final RegisteredToolRepository toolboxDao;

    public ToolboxStore(RegisteredToolRepository toolboxDao) {
        this.toolboxDao = toolboxDao;
    }

    public final List getUnsyncedByType(ToolboxItem.ToolType toolType) throws SQLException {
        Where where = ToolboxDaoFactory.getDaoForToolType(toolType, toolboxDao.queries.database).queryBuilder().where();
        return where.or(where.and(where.eq("issynchronized", Boolean.FALSE),
                where.or(where.isNotNull("clientTimestamp"), where.isNotNull("pendingClientTimestamp"))),
                where.eq(RegisteredBLETool.COLUMN_LAST_SEEN_SYNCED, Boolean.FALSE)).query();
    }
}
