/*
 * Keeps locally stored press tools in step with data read from tools and from the server. Local
 * reads and writes go through RegisteredToolRepository, matching a tool by serial number and model
 * or by local id; the methods with a catch print any SQLException and return normally, with
 * findTool then returning null. The two Observable methods share one gate: a null tool or a server
 * id of 0 gives an empty stream. Otherwise a remote call, retried through
 * AccountManager.retryHandler, feeds a PressToolSyncHandler bound to this repository and the tool.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.dal.remote.ProductRemoteData;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import app.link.repository.RegisteredToolRepository;

import java.sql.SQLException;

import org.joda.time.DateTimeZone;

public final class PressToolRepository {
    public final RegisteredToolRepository database;
    public final ProductRemoteData remoteDao;
    /**
     * Only its retryHandler is used here, passed to retryWhen on both remote calls.
     */
    public final AccountManager retryPolicy;
    public final PressToolTriggerLogDao toolboxManager;
    public final DailyUsageRepository lookupService;
    /**
     * Supplies the last-seen stream that fetchRemoteTool maps.
     */
    public final ToolLastSeenManager apiService;

    public PressToolRepository(RegisteredToolRepository database, AccountManager retryPolicy, PressToolTriggerLogDao toolboxManager, ProductRemoteData remoteDao, DailyUsageRepository lookupService, ToolLastSeenManager apiService) {
        this.database = database;
        this.remoteDao = remoteDao;
        this.retryPolicy = retryPolicy;
        this.toolboxManager = toolboxManager;
        this.lookupService = lookupService;
        this.apiService = apiService;
    }

    /**
     * Saves the tool only when no stored tool matches its serial number and model; an existing
     * match is left as it is, so field changes have to go through updateTool.
     */
    public final void upsertTool(RegisteredBLEPressTool parsedTool) {
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            if (database.findGenericTool(parsedTool.getSerialNumber(), parsedTool.getConnectedToolModel(), true) == null) {
                database.saveTool(parsedTool);
                parsedTool.getSerialNumber();
            } else {
                parsedTool.getSerialNumber();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /** Stores the press tool that a screen holds over its stored row (a new one is stored by upsertTool). */
    public final void saveTool(RegisteredBLEPressTool tool) {
        database.updateTool(tool);
    }

    /** The details screen saves the press tool that it deactivated: see saveTool. */
    public final void savePressTool(RegisteredBLEPressTool tool) {
        saveTool(tool);
    }

    /** The stored press tool of this model and serial number, as the PT10 details screen reloads it. */
    public final RegisteredBLEPressTool findPressTool(ConnectedToolModel connectedToolModel, String serialNumber) {
        return findTool(connectedToolModel, serialNumber);
    }

    /**
     * The lookup result is cast to RegisteredBLEPressTool, so no match gives null, while a stored
     * tool of another class with the same serial and model throws ClassCastException.
     */
    public final RegisteredBLEPressTool findTool(ConnectedToolModel connectedToolModel, String serialNumber) {
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            return (RegisteredBLEPressTool) database.findGenericTool(serialNumber, connectedToolModel, true);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike sync, this uses map, so the value PressToolSyncHandler returns replaces each
     * last-seen item downstream; retryWhen resubscribes to fetchLastSeen as far as retryHandler
     * allows before an error reaches the subscriber.
     */
    public final io.reactivex.rxjava3.core.Observable fetchRemoteTool(RegisteredBLEPressTool tool) {
        if (tool != null && tool.getConnectedToolServerId() != 0) {
            return apiService.fetchLastSeen(tool).retryWhen(retryPolicy.retryHandler).map(new PressToolSyncHandler(this, tool));
        } else {
            return io.reactivex.rxjava3.core.Observable.empty();
        }
    }

    /**
     * Finds the stored row by local id and the pressing-tool type rather than by serial number,
     * then copies only lastConnectedTimestamp onto it; a tool with no stored row is skipped
     * without notice.
     */
    public final void updateLastConnectedTimestamp(final RegisteredBLEPressTool parsedTool) {
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            RegisteredBLETool rbpt = (RegisteredBLEPressTool) database.findToolById(parsedTool.getId(), ToolboxItem.ToolType.PRESSING_TOOL);
            if (rbpt != null) {
                rbpt.setLastConnectedTimestamp(parsedTool.getLastConnectedTimestamp());
                database.updateTool(rbpt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the scanned state onto the stored row found by serial number and model and writes it
     * back, so fields not set here, such as the server id, keep their stored values; with no
     * stored row nothing is written.
     */
    public final void updateTool(final RegisteredBLEPressTool parsedTool) {
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            RegisteredBLEPressTool rbpt = (RegisteredBLEPressTool) database.findGenericTool(parsedTool.getSerialNumber(), parsedTool.getConnectedToolModel(), true);
            if (rbpt != null) {
                rbpt.setMacAddress(parsedTool.getMacAddress());
                rbpt.setAtpStatusEnabled(parsedTool.isAtpStatusEnabled());
                rbpt.setConnectedToolModel(parsedTool.getConnectedToolModel());
                rbpt.setTotalCycles(parsedTool.getTotalCycles());
                rbpt.setCyclesTillService(parsedTool.getCyclesTillService());
                rbpt.setLockingTimestamp(parsedTool.getLockingTimestamp());
                rbpt.setLocked(parsedTool.isLocked());
                rbpt.setToolServiceWarningEnabled(parsedTool.isToolServiceWarningEnabled());
                rbpt.setToolServiceLocked(parsedTool.isToolServiceLocked());
                rbpt.setBoltOpen(parsedTool.isBoltOpen());
                rbpt.setTemperatureOutOfRange(parsedTool.isTemperatureOutOfRange());
                rbpt.setLowBattery(parsedTool.isLowBattery());
                // A null client timestamp keeps the stored one instead of clearing it; a present
                // one is converted to UTC first, so 12:00 at +02:00 is stored as 10:00 UTC.
                if (parsedTool.getLastSeenClientTimestamp() != null) {
                    rbpt.setLastSeenClientTimestamp(parsedTool.getLastSeenClientTimestamp().toDateTime(DateTimeZone.UTC));
                }
                // Reset on every update, even when the timestamp above was kept unchanged.
                rbpt.setLastSeenSynced(false);
                rbpt.setLastSeenLocationLat(parsedTool.getLastSeenLocationLat());
                rbpt.setLastSeenLocationLon(parsedTool.getLastSeenLocationLon());
                rbpt.setLastSeenLocationAccuracy(parsedTool.getLastSeenLocationAccuracy());
                rbpt.setLastSeenLocationClientTimestamp(parsedTool.getLastSeenLocationClientTimestamp());
                rbpt.setFirmwareVersion(parsedTool.getFirmwareVersion());
                rbpt.setSchemaRevision(parsedTool.getSchemaRevision());
                rbpt.setErrorLowBattery(parsedTool.isErrorLowBattery());
                rbpt.setServiceIntervalCycles(parsedTool.getServiceIntervalCycles());
                rbpt.setServiceInternalDays(parsedTool.getServiceInternalDays());
                rbpt.setDaysToService(parsedTool.getDaysToService());
                rbpt.setRunTimeMotorMins(parsedTool.getRunTimeMotorMins());
                rbpt.setToolProfileId(parsedTool.getToolProfileId());
                rbpt.setToolProfileName(parsedTool.getToolProfileName());
                rbpt.setBatteryLevel(parsedTool.getBatteryLevel());
                database.updateTool(rbpt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the press tool's crimps of the last 30 days, in the phone's time zone, and stores
     * them through PressToolSyncHandler. A tool without a server id (0) is not fetched.
     */
    public final io.reactivex.rxjava3.core.Observable sync(RegisteredBLEPressTool tool) {
        if (tool != null && tool.getConnectedToolServerId() != 0) {
            // doOnNext runs PressToolSyncHandler for its side effects and passes each response on
            // unchanged, unlike the map in fetchRemoteTool; the phone's default zone id, such as
            // Europe/Berlin, is sent with the server id.
            return remoteDao.productApi.getApi()
                    .getLast30DaysPressCrimps(tool.getConnectedToolServerId(), java.util.TimeZone.getDefault().getID())
                    .retryWhen(retryPolicy.retryHandler)
                    .doOnNext(new PressToolSyncHandler(this, tool));
        }
        return io.reactivex.rxjava3.core.Observable.empty();
    }
}
