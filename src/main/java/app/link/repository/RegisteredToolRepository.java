/*
 * Stores and looks up registered BLE tools, each kept in a table chosen by its tool type through
 * ToolboxDaoFactory. Each write first makes sure a toolbox item exists for the tool's connected
 * model id and serial number, and the DAO is picked from that item's tool type. Lookups by serial
 * go through the same toolbox item and join the model table to restrict results to one model.
 * Updates to generic tools are announced with a local broadcast carrying the tool id. Several
 * methods rethrow checked database errors unchecked; the others declare SQLException.
 */
package app.link.repository;

import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper;
import com.welsafen.softwaresolutions.link.managers.ToolDataManager;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import app.ble.ToolboxDaoFactory;
import app.ble.ToolboxItemMapper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class RegisteredToolRepository {
    /**
     * Source of the database helper, and of the toolbox item lookup used by the writes and the
     * model-filtered queries.
     */
    public final ToolboxQuery queries;
    public final PressToolTriggerLogRepository pressToolLogs;
    /**
     * Tool data store; deleting a registration clears a tool's data through it.
     */
    public final ToolDataRepository toolboxRepository;
    /**
     * Manager that receives generic tools when their registration is deleted.
     */
    public final ToolDataManager syncManager;
    /**
     * Needed to reach the LocalBroadcastManager in updateTool.
     */
    public final Context context;

    public RegisteredToolRepository(
        final ToolboxQuery queries,
        final PressToolTriggerLogRepository pressToolLogs,
        final ToolDataRepository toolboxRepository,
        final ToolDataManager syncManager,
        final Context context
    ) {
        this.queries = queries;
        this.pressToolLogs = pressToolLogs;
        this.toolboxRepository = toolboxRepository;
        this.syncManager = syncManager;
        this.context = context;
    }

    //region Generic Query Methods
    public final void saveTool(final RegisteredBLETool registeredBLETool) {
        // The tool must be non-null. A toolbox item that is found decides the tool table even if
        // the tool's own type differs; a new item takes its type from the tool.
        try {
            String serialNumber = registeredBLETool.getSerialNumber();
            int modelId = registeredBLETool.getConnectedToolModel() != null
                    ? registeredBLETool.getConnectedToolModel().getId()
                    : -1;
            ToolboxRepository toolboxItems = queries.toolboxRepository;
            ToolboxItem itemInToolbox = toolboxItems.findToolboxItem(modelId, serialNumber);
            if (itemInToolbox == null) {
                itemInToolbox = ToolboxItemMapper.toToolboxItem(registeredBLETool);
            }
            toolboxItems.database.getDao(ToolboxItem.class).createOrUpdate(itemInToolbox);
            Dao dao = ToolboxDaoFactory.getDaoForToolType(itemInToolbox.getToolType(), queries.database);
            if (dao != null) {
                // Writes with create; for a tool that is already stored, updateTool is the path
                // that writes with update.
                dao.create(registeredBLETool);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Find all active BLE registered tools based on provided tool type
     * @param toolType toolType
     * @return List
     */
    public final List getToolsByType(ToolboxItem.ToolType toolType) {
        try {
            LinkDatabaseHelper database = queries.database;
            List tools;
            // With a type, only that type's table is read. With null, the active tools of every
            // BLE tool table are appended in the order getBleToolDaos returns them.
            if (toolType != null) {
                tools = ToolboxDaoFactory.getDaoForToolType(toolType, database).queryBuilder()
                    .where()
                    .eq("isactive", true)
                    .query();
            } else {
                ArrayList allTools = new ArrayList();
                tools = allTools;
                for (Dao dao : ToolboxDaoFactory.getBleToolDaos(database)) {
                    allTools.addAll(dao.queryBuilder().where().eq("isactive", true).query());
                }
            }
            return tools;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** All active tools of the type, for the sync steps that read them through a ToolboxStore. */
    public final List getByType(ToolboxItem.ToolType toolType) throws SQLException {
        return getToolsByType(toolType);
    }

    /**
     * Returns the tools of this model and serial that are not synchronized and carry a client or
     * pending client timestamp. It returns null, not an empty list, when the toolbox has no item
     * for the pair or its type has no DAO. The model must be non-null.
     */
    public final List findUnsyncedTools(ConnectedToolModel connectedToolModel, String serialNumber) throws SQLException {
        LinkDatabaseHelper database = queries.database;
        QueryBuilder<ConnectedToolModel, ?> modelQueryBuilder = database.getDao(ConnectedToolModel.class).queryBuilder();
        modelQueryBuilder.where().eq("id", connectedToolModel.getId());
        int modelId = connectedToolModel.getId();
        ToolboxItem itemInToolbox = queries.toolboxRepository.findToolboxItem(modelId, serialNumber);
        if (itemInToolbox != null) {
            Dao dao = ToolboxDaoFactory.getDaoForToolType(itemInToolbox.getToolType(), database);
            if (dao != null) {
                QueryBuilder toolQueryBuilder = dao.queryBuilder();
                // Builds (serial LIKE and issynchronized false) AND (clientTimestamp not null OR
                // pendingClientTimestamp not null) on the tool query's where.
                Where where = toolQueryBuilder.where();
                where.and(
                    where.like("serialNumber", serialNumber).and().eq("issynchronized", false),
                    where.or(where.isNotNull("clientTimestamp"), where.isNotNull("pendingClientTimestamp"))
                ).query();
                // Joining the model query, which is filtered to the model's id, keeps only tools
                // linked to that model.
                List tools = toolQueryBuilder.join(modelQueryBuilder).query();
                tools.size();
                return tools;
            }
        }
        return null;
    }

    /**
     * Reads the newest row by serverTimestamp from each BLE tool table and keeps the latest. For
     * example, a newest pressing tool at 10:00 and a newest generic tool at 12:00 give 12:00. When
     * no table has a timestamped row, it returns the epoch in UTC. isAfter is strict, so an equal
     * candidate never replaces the current one.
     */
    public final DateTime getLatestServerTimestamp() throws SQLException {
        List<RegisteredBLETool> latestTools = new ArrayList<>();
        for (Dao dao : ToolboxDaoFactory.getBleToolDaos(queries.database)) {
            RegisteredBLETool latestOfType = (RegisteredBLETool) dao.queryBuilder()
                .orderBy("serverTimestamp", false)
                .queryForFirst();
            if (latestOfType != null && latestOfType.getServerTimestamp() != null) {
                latestTools.add(latestOfType);
            }
        }

        DateTime latestServerTimestamp = new DateTime(0).toDateTime(DateTimeZone.UTC);
        for (RegisteredBLETool p : latestTools) {
            if (p.getServerTimestamp().isAfter(latestServerTimestamp)) {
                latestServerTimestamp = p.getServerTimestamp();
            }
        }

        return latestServerTimestamp;
    }

    /**
     * Find tool by id and tool type
     * @param id id
     * @param toolType tool type
     * @return RegisteredBLETool | null
     */
    public final RegisteredBLETool findToolById(int id, ToolboxItem.ToolType toolType) {
        // Only SQLException is caught and rethrown unchecked. Returns null when no row of that
        // type has the id.
        try {
            return (RegisteredBLETool) ToolboxDaoFactory.getDaoForToolType(toolType, queries.database).queryBuilder()
                .where()
                .eq("id", id)
                .queryForFirst();
        } catch (SQLException e) {
            throw sneakyThrow(e);
        }
    }

    /** The stored tool of this id and type, as the trigger log sync re-reads it: see findToolById. */
    public final RegisteredBLETool getToolById(int id, ToolboxItem.ToolType toolType) {
        return findToolById(id, toolType);
    }

    /**
     * Find registered BLE tool by the server id of the provided tool
     * @param tool tool
     * @return RegisteredBLETool
     * @throws SQLException SQLException
     */
    public final RegisteredBLETool findToolByServerId(RegisteredBLETool tool) throws SQLException {
        // Looks in the table of the given tool's type for the row with the same serverid; the
        // given tool's local id plays no part.
        return (RegisteredBLETool) ToolboxDaoFactory.getDaoForToolType(tool.getToolType(), queries.database).queryBuilder()
            .where()
            .eq("serverid", tool.getServerId())
            .queryForFirst();
    }

    /**
     * Find registered BLE tool by serial number, connected tool model and is active status
     * @param serialNumber serial number
     * @param connectedToolModel connected tool model
     * @param isActive is active, or null for any status
     * @return RegisteredBLETool | null
     */
    public final RegisteredBLETool findGenericTool(final String serialNumber, ConnectedToolModel connectedToolModel, Boolean isActive) {
        // Returns null when the model is null, when the toolbox has no item for the model id and
        // serial, or when that item's type has no DAO. A null isActive drops the active filter.
        try {
            LinkDatabaseHelper database = queries.database;
            QueryBuilder<ConnectedToolModel, ?> modelQueryBuilder = database.getDao(ConnectedToolModel.class).queryBuilder();
            if (connectedToolModel != null) {
                modelQueryBuilder.where().eq("id", connectedToolModel.getId());
                int modelId = connectedToolModel.getId();
                ToolboxItem itemInToolbox = queries.toolboxRepository.findToolboxItem(modelId, serialNumber);
                if (itemInToolbox != null) {
                    Dao dao = ToolboxDaoFactory.getDaoForToolType(itemInToolbox.getToolType(), database);
                    if (dao != null) {
                        QueryBuilder toolQueryBuilder = dao.queryBuilder();
                        if (isActive != null) {
                            toolQueryBuilder.where().like("serialNumber", serialNumber).and().eq("isactive", isActive);
                        } else {
                            toolQueryBuilder.where().like("serialNumber", serialNumber);
                        }
                        // The join keeps only tools of the given model, and of several matches the
                        // first is returned.
                        return (RegisteredBLETool) toolQueryBuilder.join(modelQueryBuilder).queryForFirst();
                    }
                }
            }
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** The stored tool with this serial number and model, found as findGenericTool finds it. */
    public final RegisteredBLETool findTool(final String serialNumber, ConnectedToolModel connectedToolModel, Boolean isActive) {
        return findGenericTool(serialNumber, connectedToolModel, isActive);
    }

    /**
     * Update a registered BLE tool
     * @param registeredBLETool a registered BLE tool
     */
    /** Stores an edited generic tool (updateTool). */
    public final void update(RegisteredBLEGenericTool tool) {
        // Delegates to updateTool, which also broadcasts the change, since a non-null argument
        // here is always a generic tool.
        updateTool(tool);
    }

    public final void updateTool(final RegisteredBLETool registeredBLETool) {
        // A null tool skips the write and also the broadcast, because instanceof is false for
        // null.
        try {
            if (registeredBLETool != null) {
                String serialNumber = registeredBLETool.getSerialNumber();
                int modelId = registeredBLETool.getConnectedToolModel() != null
                        ? registeredBLETool.getConnectedToolModel().getId()
                        : -1;
                ToolboxRepository toolboxItems = queries.toolboxRepository;
                ToolboxItem itemInToolbox = toolboxItems.findToolboxItem(modelId, serialNumber);
                if (itemInToolbox == null) {
                    itemInToolbox = ToolboxItemMapper.toToolboxItem(registeredBLETool);
                }
                toolboxItems.database.getDao(ToolboxItem.class).createOrUpdate(itemInToolbox);
                Dao dao = ToolboxDaoFactory.getDaoForToolType(itemInToolbox.getToolType(), queries.database);
                if (dao != null) {
                    // Writes with update, matched by the tool's id, so the tool must already be
                    // stored for anything to change.
                    dao.update(registeredBLETool);
                }
            }
            // The broadcast is sent after the write, even when no DAO matched the type. It carries
            // only the tool id, so receivers must re-read the tool.
            if (registeredBLETool instanceof RegisteredBLEGenericTool) {
                Intent intent = new Intent("REGISTERED_BLE_GENERIC_TOOL_CHANGED");
                intent.putExtra("REGISTERED_BLE_GENERIC_TOOL_ID", registeredBLETool.getId());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }
    //endregion

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the throwable passes through unchanged, and T becomes
        // RuntimeException at each call site.
        throw (T) thrown;
    }
}
