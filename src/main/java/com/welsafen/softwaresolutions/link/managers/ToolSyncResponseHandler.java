/*
 * Stores server responses about a registered generic tool in the local database. As the consumer
 * in RegisteredToolManager.sync, accept turns the last-30-days usage into DailyUsage rows. When a
 * latest crimp is present, it also updates the tool's last-seen document, prunes older tool data
 * and replaces the tool's usage rows. As the mapper in fetchRemoteLastSeen, apply compares the
 * server's last-seen times with the tool's, merges the server document and location into the
 * stored row and saves it. Both methods reload the stored tool by serial number and model, and
 * write nothing when it is missing.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.google.gson.internal.LinkedTreeMap;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.welsafen.softwaresolutions.link.model.DailyUsage;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.ToolData;
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenDto;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenRP251ToolDto;
import com.welsafen.softwaresolutions.link.webservices.dto.DailyUsageDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.Last30DaysUsageResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolLastSeenDataResponseDTO;

import lastseen.LastSeenDocuments;
import io.reactivex.rxjava3.core.Observable;
import app.link.repository.RegisteredToolRepository;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ToolSyncResponseHandler implements functions.Mapper, functions.Consumer2 {
    public final RegisteredToolManager service;
    /**
     * The caller's copy of the tool: only its serial number, model and last-seen times are read,
     * and all writes go to the row reloaded from the database.
     */
    public final RegisteredBLEGenericTool tool;

    public ToolSyncResponseHandler(RegisteredToolManager manager, RegisteredBLEGenericTool tool) {
        this.service = manager;
        this.tool = tool;
    }

    @Override
    public void accept(Object value) {
        RegisteredToolManager service = this.service;
        RegisteredBLEGenericTool tool = this.tool;
        Last30DaysUsageResponseDTO response = (Last30DaysUsageResponseDTO) value;

        // Inactive rows are included; with no stored row the response is dropped.
        RegisteredBLEGenericTool registeredTool = service.findTool(tool.getSerialNumber(), tool.getConnectedToolModel(), true);
        if(registeredTool == null) {
            return;
        }

        // These rows are saved only in the latest-crimp branch below, so a response without a
        // latest crimp stores no usage.
        ArrayList usages = new ArrayList();
        if(response != null && response.getDailyCrimps() != null) {
            for(DailyUsageDTO usageDto : response.getDailyCrimps()) {
                DailyUsage usage = new DailyUsage();
                // Dates go through Joda's ISO parser, and a malformed string throws out of accept.
                usage.setStartDate(DateTime.parse(usageDto.getStartDate()));
                usage.setEndDate(DateTime.parse(usageDto.getEndDate()));
                // Rows point at the stored row's id, not the caller's copy.
                usage.setRegisteredBLEGenericToolId(registeredTool.getId());
                usage.setTotalCycles(usageDto.getTotalCrimps());
                usages.add(usage);
            }

            if(response.getLatestCrimp() != null) {
                // Only an RP251 document gets the cycle fields; any other document goes back
                // through applyToTool unchanged.
                GenericToolLastSeenDto rp251ToolDto = LastSeenDocuments.fromTool(registeredTool);
                // The edit holds the Utils class monitor, so it does not interleave with other
                // blocks locked on that class.
                synchronized(com.welsafen.softwaresolutions.link.utils.Utils.class) {
                    if(rp251ToolDto instanceof LastSeenRP251ToolDto) {
                        LastSeenRP251ToolDto lastSeen = (LastSeenRP251ToolDto) rp251ToolDto;
                        lastSeen.setLatestCycleCounter(response.getLatestCrimp().getCrimpCounter());
                        lastSeen.setLatestCycleBleEntryId(response.getLatestCrimp().getLoggerEntryId());
                        // A blank timestamp leaves the document's earlier value in place.
                        if(com.welsafen.softwaresolutions.link.utils.Utils.hasText(response.getLatestCrimp().getStartTimestamp())) {
                            lastSeen.setLatestCycleStartedDate(response.getLatestCrimp().getStartTimestamp());
                        }
                        if(com.welsafen.softwaresolutions.link.utils.Utils.hasText(response.getLatestCrimp().getEndTimestamp())) {
                            lastSeen.setLatestCycleEndedDate(response.getLatestCrimp().getEndTimestamp());
                        }
                        // The daily-usage sync time is recorded only for a tool whose schema
                        // revision is known.
                        if(registeredTool.hasKnownSchemaRevision()) {
                            lastSeen.setDailyUsageLastSyncTimestamp(DateTime.now(DateTimeZone.UTC).toString());
                        }
                    }
                }

                // Tool data is pruned only when the latest crimp has a start time to compare
                // against.
                if(com.welsafen.softwaresolutions.link.utils.Utils.hasText(response.getLatestCrimp().getStartTimestamp())) {
                    DateTime dt = DateTime.parse(response.getLatestCrimp().getStartTimestamp());
                    ToolDataManager toolDataRepository = service.toolDataRepository;
                    try {
                        List toolDataList = toolDataRepository.getToolData(registeredTool, false);
                        ArrayList olderData = new ArrayList();
                        for(ToolData data : (List<ToolData>) toolDataList) {
                            // generated ids begin with the timestamp of the entry
                            if(DateTime.parse(data.getGeneratedId().split("_")[0]).isBefore(dt)) {
                                olderData.add(data);
                            }
                        }
                        toolDataRepository.database.getToolDataDao().delete(olderData);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                LastSeenDocuments.applyToTool(rp251ToolDto, registeredTool);
                service.databaseManager.updateTool(registeredTool);

                try {
                    // Every usage row of the tool is deleted before the new list is saved, so the
                    // 30-day set replaces the old one rather than merging with it. If the delete
                    // fails, the new rows are still added.
                    DeleteBuilder builder = service.toolLogService.database.databaseHelper.getDao(DailyUsage.class).deleteBuilder();
                    builder.where().eq("registeredBleGenericTool", registeredTool.getId());
                    builder.delete();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                service.toolLogService.saveUsages(usages);
            }
        }
    }

    @Override
    public Object apply(Object value) {
        RegisteredBLEToolLastSeenDataResponseDTO response;
        RegisteredBLEGenericTool registeredTool;
        boolean wroteDocument;
        RegisteredToolManager service;
        com.google.gson.JsonObject container;
        boolean acceptRemote;
        RegisteredBLEGenericTool ableGenericTool;
        DateTime localTimestamp;
        DateTime localLocationTimestamp;
        DateTime remoteTimestamp;
        DateTime remoteLocationTimestamp;
        SQLException exception;
        response = (RegisteredBLEToolLastSeenDataResponseDTO)value;
        service = this.service;

        // A missing or empty client timestamp ends the merge before anything is read or written.
        if(response == null) {
            return Observable.empty();
        }

        if(response.getClientTimestamp() == null) {
            return Observable.empty();
        }

        if(response.getClientTimestamp().isEmpty()) {
            return Observable.empty();
        }

        RegisteredToolRepository databaseManager = service.databaseManager;
        DateTimeZone utc = DateTimeZone.UTC;
        // A malformed timestamp here throws out of apply, since only SQLException is caught below.
        remoteTimestamp = DateTime.parse(response.getClientTimestamp()).withZone(utc);
        registeredTool = this.tool;
        localTimestamp = registeredTool.getLastSeenClientTimestamp() == null ? null : registeredTool.getLastSeenClientTimestamp().withZone(utc);
        remoteLocationTimestamp = response.getLocationClientTimestamp() == null ? null : DateTime.parse(response.getLocationClientTimestamp()).withZone(utc);
        localLocationTimestamp = registeredTool.getLastSeenLocationClientTimestamp() == null ? null : registeredTool.getLastSeenLocationClientTimestamp().withZone(utc);
        // Null when the server sent no location time. Otherwise it is true if the tool has no
        // location time or the server's is the same or later; for example, a server time one hour
        // before the local one gives false.
        Boolean locationAccepted = remoteLocationTimestamp == null ? null : Boolean.valueOf(localLocationTimestamp == null || remoteLocationTimestamp.isEqual(localLocationTimestamp) || remoteLocationTimestamp.isAfter(localLocationTimestamp));

        try {
            if(false) {
                throw (SQLException) null;
            }

            // A tie goes to the server: equal client timestamps accept the remote record, as does
            // a tool with no local last-seen time.
            if(localTimestamp == null || remoteTimestamp.isEqual(localTimestamp) || remoteTimestamp.isAfter(localTimestamp)) {
                acceptRemote = true;
            } else {
                acceptRemote = false;
            }

            try {
                if(false) {
                    throw (SQLException) null;
                }
                ableGenericTool = (RegisteredBLEGenericTool)databaseManager.findTool(registeredTool.getSerialNumber(), registeredTool.getConnectedToolModel(), Boolean.valueOf(true));
                wroteDocument = false;
                if(ableGenericTool != null) {
                    container = response.getDocument();
                    if(container != null) {
                        GenericToolLastSeenDto dto = LastSeenDocuments.fromTool(ableGenericTool);
                        // The merge result becomes lastSeenSynced; without a document the flag is
                        // stored false.
                        wroteDocument = dto.updateWithRemote(acceptRemote, LastSeenDocuments.parseDocument(registeredTool.getConnectedToolModel(), container.toString()));
                        LastSeenDocuments.applyToTool(dto, ableGenericTool);
                    }

                    ableGenericTool.setLastSeenSynced(wroteDocument);
                    // Location is taken when the server's location time is at least as new or the
                    // whole record is accepted. An accepted record therefore overwrites the
                    // coordinates even without a location time, and that time is written only when
                    // the server sent one with text.
                    if(Boolean.valueOf(true).equals(locationAccepted) || acceptRemote) {
                        ableGenericTool.setLastSeenLocationLat(response.getLatitude());
                        ableGenericTool.setLastSeenLocationLon(response.getLongitude());
                        ableGenericTool.setLastSeenLocationAccuracy(response.getLocationAccuracy());
                        ableGenericTool.setLastSeenLocationCreatedBy(response.getLastSeenByUsername());
                        if(com.welsafen.softwaresolutions.link.utils.Utils.hasText(response.getLocationClientTimestamp())) {
                            ableGenericTool.setLastSeenLocationClientTimestamp(DateTime.parse(response.getLocationClientTimestamp()));
                        }
                    }

                    // Only an accepted record copies the server's timestamps, schema revision,
                    // firmware version and document version onto the row.
                    if(acceptRemote) {
                        if(com.welsafen.softwaresolutions.link.utils.Utils.hasText(response.getClientTimestamp())) {
                            ableGenericTool.setLastSeenClientTimestamp(DateTime.parse(response.getClientTimestamp()).toDateTime(utc));
                        }

                        if(com.welsafen.softwaresolutions.link.utils.Utils.hasText(response.getDateModified())) {
                            ableGenericTool.setLastSeenServerTimestamp(DateTime.parse(response.getDateModified()).toDateTime(utc));
                        } else {
                            // A missing modification date clears the stored server timestamp
                            // rather than keeping an old one.
                            ableGenericTool.setLastSeenServerTimestamp(null);
                        }

                        if(container != null) {
                            LinkedTreeMap documentmap = (LinkedTreeMap) container.asMap();
                            if(documentmap.containsKey("schema_revision")) {
                                ableGenericTool.setSchemaRevision(container.get("schema_revision").getAsString());
                            }

                            if(documentmap.containsKey("firmware_version")) {
                                ableGenericTool.setFirmwareVersion(container.get("firmware_version").getAsString());
                            }
                        }

                        ableGenericTool.setLastDocumentVersion(String.valueOf(response.getDocumentVersion()));
                    }

                    // The row is written whether or not the remote record was accepted, since the
                    // document merge and the synced flag may have changed it.
                    databaseManager.updateTool(ableGenericTool);
                }
                return Observable.empty();
            } catch(SQLException e) {
                exception = e;
            }
        } catch(SQLException e) {
            exception = e;
        }
        // Both catch paths end here: the error is printed, and an empty Observable is returned as
        // on every other path.
        exception.printStackTrace();
        return Observable.empty();
    }
}
