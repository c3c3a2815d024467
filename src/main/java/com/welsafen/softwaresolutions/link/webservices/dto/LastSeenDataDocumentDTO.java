/*
 * Snapshot of a tool's last-seen status: cycle counts, locking state, service flags, last
 * Bluetooth sync date and last known location. The static constants name a document type, a
 * version number and two content-type labels. All eleven fields are set once by the constructor
 * and only read afterwards, since there are no setters.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

public class LastSeenDataDocumentDTO implements Serializable {
    /**
     * Not read anywhere in this class.
     */
    public static final String TYPE = "tool-last-seen-status";
    public static final int DOCUMENT_VERSION = 1;
    public static final String CONTENT_TYPE_TOOL_DATA = "tool-data";
    public static final String CONTENT_TYPE_USER_DATA = "user-data";

    private int total_cycles;
    private int cycles_till_service;
    private boolean locking_enabled;
    private String locking_timestamp;
    private boolean locked;
    private boolean tool_service_warning;
    private boolean tool_service_required;
    private String last_ble_sync_date;
    private double last_seen_location_lat;
    private double last_seen_location_lon;
    /**
     * Accuracy is a float while latitude and longitude are doubles.
     */
    private float last_seen_location_accuracy;

    /**
     * The only constructor, so every field must be supplied. Same-typed parameters sit side by
     * side, such as locking_enabled and locked, or tool_service_warning and tool_service_required,
     * and the two date strings are split apart. A swapped pair therefore still compiles and stores
     * the wrong values.
     */
    public LastSeenDataDocumentDTO(
            int total_cycles,
            int cycles_till_service,
            boolean locking_enabled,
            String locking_timestamp,
            boolean locked,
            boolean tool_service_warning,
            boolean tool_service_required,
            String last_ble_sync_date,
            double last_seen_location_lat,
            double last_seen_location_lon,
            float last_seen_location_accuracy) {
        this.total_cycles = total_cycles;
        this.cycles_till_service = cycles_till_service;
        this.locking_enabled = locking_enabled;
        this.locking_timestamp = locking_timestamp;
        this.locked = locked;
        this.tool_service_warning = tool_service_warning;
        this.tool_service_required = tool_service_required;
        this.last_ble_sync_date = last_ble_sync_date;
        this.last_seen_location_lat = last_seen_location_lat;
        this.last_seen_location_lon = last_seen_location_lon;
        this.last_seen_location_accuracy = last_seen_location_accuracy;
    }

    public int getCyclesTillService() {
        return cycles_till_service;
    }

    public String getLastBleSyncDate() {
        return last_ble_sync_date;
    }

    public float getLastSeenLocationAccuracy() {
        return last_seen_location_accuracy;
    }

    public double getLastSeenLocationLat() {
        return last_seen_location_lat;
    }

    public double getLastSeenLocationLon() {
        return last_seen_location_lon;
    }

    public String getLockingTimestamp() {
        return locking_timestamp;
    }

    public int getTotalCycles() {
        return total_cycles;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLockingEnabled() {
        return locking_enabled;
    }

    public boolean isToolServiceRequired() {
        return tool_service_required;
    }

    public boolean isToolServiceWarning() {
        return tool_service_warning;
    }
}
