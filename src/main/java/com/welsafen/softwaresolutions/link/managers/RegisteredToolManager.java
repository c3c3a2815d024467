package com.welsafen.softwaresolutions.link.managers;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.welsafen.softwaresolutions.link.dal.remote.ServicesOAuthHolder;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;

import io.reactivex.rxjava3.core.Observable;
import app.link.repository.RegisteredToolRepository;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class RegisteredToolManager {
    public final AccountManager retryPolicy;
    public final RegisteredToolRepository databaseManager;
    public final DailyUsageRepository toolLogService;
    public final ToolDataManager toolDataRepository;
    public final RemoteToolApi remoteApi;
    public final ServicesOAuthHolder remoteDataSource;
    public final ToolboxStore toolboxStore;

    public RegisteredToolManager(
            RegisteredToolRepository databaseService,
            AccountManager retryPolicy,
            DailyUsageRepository toolLogService,
            ToolDataManager toolDataRepository,
            RemoteToolApi remoteApi,
            ServicesOAuthHolder remoteDataSource) {
        this.databaseManager = databaseService;
        this.retryPolicy = retryPolicy;
        this.toolLogService = toolLogService;
        this.toolDataRepository = toolDataRepository;
        this.remoteApi = remoteApi;
        this.remoteDataSource = remoteDataSource;
        this.toolboxStore = new ToolboxStore(databaseService);
    }

    /** Told false when the tool shown on the details screen has been let go of on disconnect. */
    public static final io.reactivex.rxjava3.subjects.PublishSubject<Boolean> toolHasBeenDetachedSubject =
            io.reactivex.rxjava3.subjects.PublishSubject.create();

    /**
     * Copies identity and status fields only; the id and last-seen fields are left unchanged. A
     * null source leaves the target untouched.
     */
    public static void copyToolFields(RegisteredBLEGenericTool tool, RegisteredBLEGenericTool other) {
        if (other != null) {
            tool.setServerId(other.getServerId());
            tool.setConnectedToolModel(other.getConnectedToolModel());
            tool.setSerialNumber(other.getSerialNumber());
            tool.setConnectedToolServerId(other.getConnectedToolServerId());
            tool.setActive(other.isActive());
            tool.setSynchronized(other.isSynchronized());

            // The client timestamp is stored converted to UTC.
            if (other.getClientTimestamp() != null && com.welsafen.softwaresolutions.link.utils.Utils.hasText(String.valueOf(other.getClientTimestamp()))) {
                tool.setClientTimestamp(other.getClientTimestamp().toDateTime(DateTimeZone.UTC));
            } else {
                tool.setClientTimestamp(null);
            }
        }
    }

    /**
     * Returns the first matching row. A database error also returns null, which looks the same as
     * no match.
     */
    public final RegisteredBLEGenericTool findByConnectedToolId(int toolId) {
        try {
            Dao<RegisteredBLEGenericTool, ?> dao = (Dao<RegisteredBLEGenericTool, ?>)databaseManager.queries.pressToolLogs.getDao(RegisteredBLEGenericTool.class);
            QueryBuilder<RegisteredBLEGenericTool, ?> queryBuilder = dao.queryBuilder();

            return queryBuilder.where().eq("connectedToolId", Integer.valueOf(toolId)).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * A database error is printed and returned as null, the same result as not found.
     */
    /** The stored generic tool of this serial number and model, as the PT10 screen reloads it. */
    public final RegisteredBLEGenericTool findGenericTool(String serialNumber, ConnectedToolModel toolModel, boolean includeAll) {
        return findTool(serialNumber, toolModel, includeAll);
    }

    public final RegisteredBLEGenericTool findTool(String serialNumber, ConnectedToolModel toolModel, boolean includeAll) {
        try {
            if (false) {
                throw (SQLException) null;
            }

            RegisteredToolRepository registeredToolRepository = databaseManager;
            return (RegisteredBLEGenericTool) registeredToolRepository.findTool(serialNumber, toolModel, includeAll);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tools without a server id (0) are not fetched. Failed requests are retried through the
     * account manager's handler before the response is merged.
     */
    public final Observable fetchRemoteLastSeen(RegisteredBLEGenericTool tool) {
        if(tool != null && tool.getConnectedToolServerId() != 0) {
            RemoteToolApi remoteApi = this.remoteApi;
            return remoteApi.fetchRemoteLastSeen(tool)
                    .retryWhen(retryPolicy.retryHandler)
                    .map(new ToolSyncResponseHandler(this, tool));
        } else {
            return Observable.empty();
        }
    }

    /** The tool screens store a tool they changed: see updateLocalTool. */
    public final void update(RegisteredBLEGenericTool tool, boolean syncClientTimestamp) {
        updateLocalTool(tool, syncClientTimestamp);
    }

    /**
     * Takes the id of the stored row with the same serial number and model, so the write targets
     * that row. With no stored row, the incoming id is kept.
     */
    public final void updateLocalTool(RegisteredBLEGenericTool tool, boolean syncClientTimestamp) {
        RegisteredToolRepository databaseManager = this.databaseManager;

        SQLException exception;
        try {
            if(false) {
                throw exception;
            }

            RegisteredBLEGenericTool existingTool = (RegisteredBLEGenericTool)databaseManager.findTool(tool.getSerialNumber(), tool.getConnectedToolModel(), Boolean.valueOf(true));
            if(existingTool != null) {
                tool.setId(existingTool.getId());
                // A copy read before the sync gave the row its server ids (a tool screen's, from its start intent, for a
                // tool registered on this phone) does not wipe them: the removal would not reach the server's user tool.
                if(!tool.hasServerID() && existingTool.hasServerID()) {
                    tool.setServerId(existingTool.getServerId());
                    tool.setConnectedToolServerId(existingTool.getConnectedToolServerId());
                }
            }
            // Only a removed tool's row is stored and not active: an active copy read before the removal (a tool
            // screen's, as its connection reads the tool) is not written over it, which would undo the removal.
            if(existingTool == null && tool.isActive() && databaseManager.findTool(tool.getSerialNumber(), tool.getConnectedToolModel(), null) != null) {
                return;
            }

            if(syncClientTimestamp) {
                tool.setLastSeenClientTimestamp(DateTime.now(DateTimeZone.UTC));
            }

            databaseManager.updateTool(tool);
        } catch(SQLException e) {
            exception = e;
            exception.printStackTrace();
        }
    }

    /** The tool's last-seen information on the server. */
    public final RemoteToolApi getRemote() {
        return remoteApi;
    }

    /**
     * Fetches the tool's usage of the last 30 days, in the phone's time zone, and stores it
     * through ToolSyncResponseHandler. A tool without a server id (0) is not fetched.
     */
    public final Observable sync(RegisteredBLEGenericTool tool) {
        if (tool != null && tool.getConnectedToolServerId() != 0) {
            return remoteDataSource.getLinkServicesOAuthClient().getApi()
                    .getLast30DaysPressCrimps(tool.getConnectedToolServerId(), java.util.TimeZone.getDefault().getID())
                    .retryWhen(retryPolicy.retryHandler)
                    .doOnNext(new ToolSyncResponseHandler(this, tool));
        }
        return Observable.empty();
    }
}
