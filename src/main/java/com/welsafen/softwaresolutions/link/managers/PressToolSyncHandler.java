/*
 * Applies two kinds of server responses to the stored copy of one press tool. accept takes a
 * 30-day usage response and looks up the stored tool by model and serial. When that response has a
 * latest crimp, accept updates the tool's cycle fields, prunes unsynced trigger logs up to that
 * crimp and replaces the tool's daily-usage rows. apply takes a last-seen response and compares
 * its timestamps with those on the in-memory tool. It copies location and state fields only when
 * the response is not older, and moves the last BLE sync date forward in memory and in the
 * database; both methods work through the shared repository field and the tool given to the
 * constructor.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.DailyUsage;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.webservices.dto.DailyUsageDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.Last30DaysUsageResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEPressToolLastSeenDataDocumentDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolLastSeenDataResponseDTO;

import app.link.repository.PressToolTriggerLogRepository;
import app.link.repository.RegisteredToolRepository;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class PressToolSyncHandler implements i6.o_2, i6.g {
    /**
     * Source of every store used here: lookupService for daily usage, database for tool rows, and
     * toolboxManager's dbHelper for trigger logs.
     */
    public final PressToolRepository pressToolSync;
    /**
     * In-memory tool whose serial and model locate the stored row; apply may advance its last BLE
     * sync date, and accept uses its id, not the stored row's, when pruning trigger logs.
     */
    public final RegisteredBLEPressTool tool;

    public PressToolSyncHandler(PressToolRepository pressToolSync, RegisteredBLEPressTool tool) {
        this.pressToolSync = pressToolSync;
        this.tool = tool;
    }

    @Override
    public void accept(Object item) {
        // Any failure inside is rethrown unchecked at the end, so checked SQL errors from the
        // updates and the trigger-log delete reach the caller; the daily-usage delete is the one
        // exception.
        try {
            Last30DaysUsageResponseDTO usage30 = (Last30DaysUsageResponseDTO) item;
            PressToolRepository repo = pressToolSync;
            DailyUsageRepository lookup = repo.lookupService;
            RegisteredBLEPressTool tool = this.tool;
            String serial = tool.getSerialNumber();
            ConnectedToolModel model = tool.getConnectedToolModel();
            // Nothing is written when no stored tool matches the model and serial.
            RegisteredBLEPressTool dbTool = repo.findTool(model, serial);
            if(dbTool == null)
                return;
            ArrayList usageRows = new ArrayList<>();
            // A null response or null crimp list leaves the tool untouched. Rows are built here
            // but saved only inside the latest-crimp branch, so a response without a latest crimp
            // changes nothing either.
            if(usage30 != null && usage30.getDailyCrimps() != null) {
                for(DailyUsageDTO info : usage30.getDailyCrimps()) {
                    DailyUsage entry = new DailyUsage();
                    // Each server day becomes one row keyed to the stored tool's id;
                    // DateTime.parse throws on a malformed date, which aborts the whole update.
                    entry.setStartDate(DateTime.parse(info.getStartDate()));
                    entry.setEndDate(DateTime.parse(info.getEndDate()));
                    entry.setRegisteredBLEPressToolId(dbTool.getId());
                    entry.setTotalCycles(info.getTotalCrimps());
                    usageRows.add(entry);
                }
                if(usage30.getLatestCrimp() != null) {
                    dbTool.setLatestCycleCounter(usage30.getLatestCrimp().getCrimpCounter());
                    dbTool.setLatestLoggerEntryId(usage30.getLatestCrimp().getLoggerEntryId());
                    usage30.getLatestCrimp().getCrimpCounter();
                    String timestampRaw = usage30.getLatestCrimp().getStartTimestamp();
                    // Only a valid start timestamp sets the start date and triggers the
                    // trigger-log pruning.
                    if(LinkUtils.isValidDateTime(timestampRaw)) {
                        dbTool.setLatestCycleStartDate(DateTime.parse(usage30.getLatestCrimp().getStartTimestamp()));
                        usage30.getLatestCrimp().getStartTimestamp();
                        DateTime windowStart = DateTime.parse(usage30.getLatestCrimp().getStartTimestamp());
                        int toolId = tool.getId();
                        PressToolTriggerLogRepository log = repo.toolboxManager.dbHelper;
                        if(windowStart == null) {
                            log.getClass();
                        } else {
                            // drop unsynced trigger logs already covered by the server's latest crimp
                            DeleteBuilder cleanup = (DeleteBuilder) log.database.getDao(BLEPressToolTriggerLog.class).deleteBuilder();
                            // Rows match when they belong to this tool id, are not fully synced,
                            // and started at or before the crimp start. For example, with a crimp
                            // at 12:00, an unsynced log from 11:59 or 12:00 is removed and one
                            // from 12:01 stays.
                            cleanup.where().eq("registeredBLEPressToolId", Integer.valueOf(toolId)).and().eq("isSyncedComplete", Boolean.valueOf(false)).and().le("startDate", windowStart);
                            cleanup.delete();
                        }
                    }
                    if(LinkUtils.isValidDateTime(usage30.getLatestCrimp().getEndTimestamp())) {
                        dbTool.setLatestCycleEndDate(DateTime.parse(usage30.getLatestCrimp().getEndTimestamp()));
                        usage30.getLatestCrimp().getEndTimestamp();
                    }
                    // The last-sync stamp is refreshed only for tools with a known schema
                    // revision; other tools keep their previous value.
                    if(dbTool.hasKnownSchemaRevision())
                        dbTool.setDailyUsageLastSyncTimestamp(DateTime.now(DateTimeZone.UTC));
                    dbTool.getSerialNumber();
                    Objects.toString(dbTool.getDailyUsageLastSyncTimestamp());
                    // The tool row is saved before daily usage is replaced, so a failure while
                    // saving the new rows leaves the updated tool fields in place.
                    repo.database.updateTool(dbTool);
                    try {
                        // Existing rows whose toolId column matches the stored tool are removed
                        // first, so the new 30-day set replaces them instead of adding to them. If
                        // this delete fails, the error is only printed and the new rows are still
                        // saved.
                        DeleteBuilder deleteQuery = (DeleteBuilder) lookup.database.databaseHelper.getDao(DailyUsage.class).deleteBuilder();
                        deleteQuery.where().eq("toolId", Integer.valueOf(dbTool.getId()));
                        deleteQuery.delete();
                    } catch(SQLException e) {
                        e.printStackTrace();
                    }
                    lookup.saveUsages(usageRows);
                }
            }
        } catch(Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object apply(Object item) {
        RegisteredBLEToolLastSeenDataResponseDTO response = (RegisteredBLEToolLastSeenDataResponseDTO) item;
        RegisteredToolRepository storage = pressToolSync.database;
        // With no response or no client timestamp there is nothing to compare, so no store is
        // touched.
        if(response == null || response.getClientTimestamp() == null)
            return io.reactivex.rxjava3.core.Observable.empty();
        // All four timestamps are brought to UTC so the comparisons below use the same zone.
        DateTime responseClient = DateTime.parse(response.getClientTimestamp()).withZone(DateTimeZone.UTC);
        DateTime msgClientTimestamp = tool.getLastSeenClientTimestamp() != null ? tool.getLastSeenClientTimestamp().withZone(DateTimeZone.UTC) : null;
        DateTime locationTimestamp = response.getLocationClientTimestamp() != null ? DateTime.parse(response.getLocationClientTimestamp()).withZone(DateTimeZone.UTC) : null;
        DateTime locationTimestamp1 = tool.getLastSeenLocationClientTimestamp() != null ? tool.getLastSeenLocationClientTimestamp().withZone(DateTimeZone.UTC) : null;
        // Three states: null when the response has no location timestamp, true when the tool has
        // none or the response's is equal or later, false when it is earlier.
        Boolean locationChanged = locationTimestamp == null ? null : Boolean.valueOf(locationTimestamp1 == null || locationTimestamp.isEqual(locationTimestamp1) || locationTimestamp.isAfter(locationTimestamp1));
        // True when the tool has no client timestamp or the response's is equal or later; with the
        // tool at 10:00Z, a response at 10:00Z gives true and one at 09:59Z gives false.
        boolean msgClientTimestamp1 = msgClientTimestamp == null || responseClient.isEqual(msgClientTimestamp) || responseClient.isAfter(msgClientTimestamp);
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            // Looks the tool row up again by serial and model rather than using the in-memory
            // copy; a missing row skips every write in this block.
            RegisteredBLEPressTool dbTool = (RegisteredBLEPressTool) storage.findTool(tool.getSerialNumber(), tool.getConnectedToolModel(), Boolean.valueOf(true));
            if(dbTool != null) {
                RegisteredBLEPressToolLastSeenDataDocumentDTO doc = (RegisteredBLEPressToolLastSeenDataDocumentDTO) new com.google.gson.f_2().b(response.getDocument());
                if(doc != null) {
                    // Location is copied when either the location or the message timestamp is not
                    // older, so a newer message can overwrite location even when the location
                    // timestamp itself is older.
                    if(Boolean.valueOf(true).equals(locationChanged) || msgClientTimestamp1) {
                        dbTool.setLastSeenLocationLat(response.getLatitude());
                        dbTool.setLastSeenLocationLon(response.getLongitude());
                        dbTool.setLastSeenLocationAccuracy(response.getLocationAccuracy());
                        dbTool.setLastSeenLocationCreatedBy(response.getLastSeenByUsername());
                        if(LinkUtils.isValidDateTime(response.getLocationClientTimestamp()))
                            dbTool.setLastSeenLocationClientTimestamp(DateTime.parse(response.getLocationClientTimestamp()));
                    }
                    // Status, counter and service fields are taken only from a response whose
                    // client timestamp is not older than the tool's.
                    if(msgClientTimestamp1) {
                        dbTool.setTotalCycles(doc.getTotalCycles());
                        dbTool.setCyclesTillService(doc.getCyclesTillService());
                        dbTool.setAtpStatusEnabled(doc.isLockingEnabled());
                        if(LinkUtils.isValidDateTime(doc.getLockingTimestamp())) {
                            dbTool.setLockingTimestamp(DateTime.parse(doc.getLockingTimestamp()).getMillis());
                        }
                        dbTool.setLocked(doc.isLocked());
                        dbTool.setToolServiceWarningEnabled(doc.isToolServiceWarning());
                        dbTool.setToolServiceLocked(doc.isToolServiceRequired());
                        if(LinkUtils.isValidDateTime(response.getClientTimestamp()))
                            dbTool.setLastSeenClientTimestamp(DateTime.parse(response.getClientTimestamp()).toDateTime(DateTimeZone.UTC));
                        // An invalid or absent modification date clears the stored server
                        // timestamp instead of keeping the old one.
                        if(LinkUtils.isValidDateTime(response.getDateModified())) {
                            dbTool.setLastSeenServerTimestamp(DateTime.parse(response.getDateModified()).toDateTime(DateTimeZone.UTC));
                        } else {
                            dbTool.setLastSeenServerTimestamp(null);
                        }
                        if(doc.getLastBleSyncDate() != null && !doc.getLastBleSyncDate().isEmpty()) {
                            DateTime parsedSync = DateTime.parse(doc.getLastBleSyncDate()).toDateTime(DateTimeZone.UTC);
                            // The stored BLE sync date only moves forward; an equal or earlier
                            // server date is ignored.
                            if(dbTool.getLastBleSyncDate() == null || dbTool.getLastBleSyncDate().getMillis() < parsedSync.getMillis())
                                dbTool.setLastBleSyncDate(parsedSync);
                        }
                        dbTool.setFirmwareVersion(doc.getFirmwareVersion());
                        dbTool.setSchemaRevision(doc.getSchemaRevision());
                        dbTool.setBatteryLevel(doc.getBatteryLevel());
                        dbTool.setRunTimeMotorMins(doc.getRunTimeMotor());
                        dbTool.setToolProfileId(doc.getToolProfileId());
                        dbTool.setToolProfileName(doc.getToolProfileName());
                        dbTool.setLowBattery(doc.isWarningLowBattery());
                        dbTool.setDaysToService(doc.getDaysTillService());
                    }
                }
                // The tool is marked synced when either comparison favoured the response and
                // unsynced otherwise; this runs, and the row is saved, even when the document is
                // null.
                dbTool.setLastSeenSynced(!msgClientTimestamp1 && !Boolean.valueOf(true).equals(locationChanged) ? false : true);
                storage.updateTool(dbTool);
            }
        } catch(SQLException se) {
            se.printStackTrace();
        }
        RegisteredBLEPressToolLastSeenDataDocumentDTO doc = (RegisteredBLEPressToolLastSeenDataDocumentDTO) new com.google.gson.f_2().b(response.getDocument());
        // Because && binds tighter than ||, this reads as: a date exists, and either it is
        // non-empty and after the tool's date, or the tool has no date.
        if(response.getDocument() != null && doc.getLastBleSyncDate() != null && (!doc.getLastBleSyncDate().isEmpty()
                && DateTime.parse(doc.getLastBleSyncDate()).isAfter(tool.getLastBleSyncDate())
                || tool.getLastBleSyncDate() == null)) {
            // The tool-has-no-date branch can be entered with an empty string, and this guard
            // keeps that string from being parsed; the stored row then receives the tool's
            // unchanged date.
            if(!doc.getLastBleSyncDate().isEmpty())
                tool.setLastBleSyncDate(DateTime.parse(doc.getLastBleSyncDate()));
            try {
                // lets the SQLException catch compile
                if (false) {
                    throw (SQLException) null;
                }
                RegisteredToolRepository store = storage;
                RegisteredBLEPressTool dbTool1 = (RegisteredBLEPressTool) store.findTool(tool.getSerialNumber(), tool.getConnectedToolModel(), Boolean.valueOf(true));
                if(dbTool1 != null) {
                    dbTool1.setLastBleSyncDate(tool.getLastBleSyncDate());
                    store.updateTool(dbTool1);
                }
            } catch(SQLException se) {
                se.printStackTrace();
            }
        }
        // Both exits return an empty Observable, so all of this method's effect is in its writes.
        return io.reactivex.rxjava3.core.Observable.empty();
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without a throws clause, because
     * T is inferred as unchecked at the call site.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
