/*
 * Updates stored RegisteredBLESeeScanTool rows from two sources: a tool parsed from a BLE scan and
 * a last-seen response from the server. Both update methods find the stored row by serial number
 * and model and write it back only when one exists. Both also stamp the location client time with
 * the current UTC time rather than a received value. copyFrom is a static field copy between two
 * in-memory tools and does not touch the database.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolLastSeenDataResponseDTO;

import app.link.repository.RegisteredToolRepository;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class SeeScanToolRepository {
    public final RegisteredToolRepository database;
    public final ToolLastSeenManager apiService;
    public final AccountManager toolManager;

    public SeeScanToolRepository(RegisteredToolRepository database, ToolLastSeenManager apiService, AccountManager toolManager) {
        this.database = database;
        this.apiService = apiService;
        this.toolManager = toolManager;
    }

    /**
     * Copies identity, network and status fields from parsedTool onto tool, leaving tool untouched
     * when parsedTool is null; tool itself must be non-null.
     */
    public static void copyFrom(RegisteredBLESeeScanTool tool, final RegisteredBLESeeScanTool parsedTool) {
        if (parsedTool != null) {
            tool.setServerId(parsedTool.getServerId());
            tool.setConnectedToolModel(parsedTool.getConnectedToolModel());
            tool.setSerialNumber(parsedTool.getSerialNumber());
            tool.setConnectedToolServerId(parsedTool.getConnectedToolServerId());
            tool.setActive(parsedTool.isActive());
            tool.setSsid(parsedTool.getSsid());
            tool.setIpAddress(parsedTool.getIpAddress());
            tool.setSeeScanToolStatusFlags(parsedTool.getSeeScanToolStatusFlags());
            tool.setSynchronized(parsedTool.isSynchronized());
            // The timestamp is checked in its string form, so a null one is checked as the text
            // "null"; a value that fails the check clears the target's timestamp rather than
            // keeping the old one.
            if (LinkUtils.isValidDateTime(String.valueOf(parsedTool.getClientTimestamp()))) {
                tool.setClientTimestamp(parsedTool.getClientTimestamp().toDateTime(DateTimeZone.UTC));
            } else {
                tool.setClientTimestamp(null);
            }
        }
    }

    /**
     * Catches nothing, unlike the lookups in PressToolRepository, and copies only location,
     * network, status and schema fields; lastSeenSynced is reset on every call.
     */
    public final void updateFromScan(final RegisteredBLESeeScanTool parsedTool) {
        if (parsedTool != null) {
            RegisteredBLESeeScanTool rsst = (RegisteredBLESeeScanTool) database.findGenericTool(parsedTool.getSerialNumber(), parsedTool.getConnectedToolModel(), true);
            if (rsst != null) {
                rsst.setMacAddress(parsedTool.getMacAddress());
                rsst.setConnectedToolModel(parsedTool.getConnectedToolModel());
                // A missing scan timestamp keeps the stored last-seen time; a present one is
                // converted to UTC.
                if (parsedTool.getLastSeenClientTimestamp() != null) {
                    rsst.setLastSeenClientTimestamp(parsedTool.getLastSeenClientTimestamp().toDateTime(DateTimeZone.UTC));
                }
                rsst.setLastSeenSynced(false);
                rsst.setLastSeenLocationLat(parsedTool.getLastSeenLocationLat());
                rsst.setLastSeenLocationLon(parsedTool.getLastSeenLocationLon());
                rsst.setLastSeenLocationAccuracy(parsedTool.getLastSeenLocationAccuracy());
                // The current UTC time is used, not a location time from the scan, so this records
                // when the row was updated.
                rsst.setLastSeenLocationClientTimestamp(new DateTime(DateTimeZone.UTC));
                rsst.setModelId(parsedTool.getModelId());
                rsst.setSeeScanToolStatusFlags(parsedTool.getSeeScanToolStatusFlags());
                rsst.setIpAddress(parsedTool.getIpAddress());
                rsst.setSsid(parsedTool.getSsid());
                rsst.setSchemaVersion(parsedTool.getSchemaVersion());
                rsst.setCompanyIdentifier(parsedTool.getCompanyIdentifier());
                database.updateTool(rsst);
            }
        }
    }

    /**
     * Does nothing unless both arguments are non-null and a stored row matches the model's serial
     * number and model; the response supplies all values written.
     */
    public final void updateFromLastSeen(RegisteredBLESeeScanTool model, final RegisteredBLEToolLastSeenDataResponseDTO rsst) {
        if (model != null && rsst != null) {
            try {
                // lets the SQLException catch compile
                if (false) {
                    throw (SQLException) null;
                }
                RegisteredBLESeeScanTool rs = (RegisteredBLESeeScanTool) database.findGenericTool(model.getSerialNumber(), model.getConnectedToolModel(), true);
                if (rs != null) {
                    // An invalid client timestamp keeps the stored value, while an invalid
                    // modification date clears the server timestamp; valid strings are parsed with
                    // their own offset and converted to UTC.
                    if (LinkUtils.isValidDateTime(rsst.getClientTimestamp())) {
                        rs.setLastSeenClientTimestamp(DateTime.parse(rsst.getClientTimestamp()).toDateTime(DateTimeZone.UTC));
                    }
                    if (LinkUtils.isValidDateTime(rsst.getDateModified())) {
                        rs.setLastSeenServerTimestamp(DateTime.parse(rsst.getDateModified()).toDateTime(DateTimeZone.UTC));
                    } else {
                        rs.setLastSeenServerTimestamp(null);
                    }
                    // The camera's schema comes with its last-seen document.
                    if (rsst.getDocument() != null && rsst.getDocument().has("schema_revision")) {
                        rs.setSchemaVersion(rsst.getDocument().get("schema_revision").getAsByte());
                    }
                    // Latitude, longitude and accuracy are copied as the server sent them, while
                    // their client time is set to the current UTC time.
                    rs.setLastSeenLocationLat(rsst.getLatitude());
                    rs.setLastSeenLocationLon(rsst.getLongitude());
                    rs.setLastSeenLocationAccuracy(rsst.getLocationAccuracy());
                    rs.setLastSeenLocationClientTimestamp(new DateTime(DateTimeZone.UTC));
                    database.updateTool(rs);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
