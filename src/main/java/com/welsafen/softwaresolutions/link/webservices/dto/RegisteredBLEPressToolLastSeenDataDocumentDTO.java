/*
 * Holds the last-seen status of a press tool: battery, motor runtime, service counters, locking
 * state, profile, warnings, schema and firmware revisions and last sync date. Values are only read
 * through getters. No constructor or setter is declared, so fields get values only from their
 * initializers or from reflective filling.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

public class RegisteredBLEPressToolLastSeenDataDocumentDTO implements Serializable {
    /**
     * Starts at -1 rather than 0: if the no-argument constructor runs and nothing assigns a value,
     * the getter returns -1, which is distinct from a real reading of 0. runtime_motor and
     * days_till_service follow the same rule, while cycles_till_service and total_cycles start at
     * 0.
     */
    private int battery_level = -1;
    private int cycles_till_service;
    private int runtime_motor = -1;
    private int days_till_service = -1;
    private boolean locked;
    private boolean locking_enabled;
    private String locking_timestamp;
    private int tool_profile_id;
    private String tool_profile_title;
    private int total_cycles;
    private boolean warning_low_battery;
    private boolean tool_service_warning;
    private boolean tool_service_required;
    private String schema_revision;
    private String firmware_version;
    private String last_ble_sync_date;

    public int getBatteryLevel() {
        return battery_level;
    }

    public int getCyclesTillService() {
        return cycles_till_service;
    }

    public int getDaysTillService() {
        return days_till_service;
    }

    public String getFirmwareVersion() {
        return firmware_version;
    }

    public String getLastBleSyncDate() {
        return last_ble_sync_date;
    }

    public String getLockingTimestamp() {
        return locking_timestamp;
    }

    public int getRunTimeMotor() {
        return runtime_motor;
    }

    public String getSchemaRevision() {
        return schema_revision;
    }

    public int getToolProfileId() {
        return tool_profile_id;
    }

    public String getToolProfileName() {
        return tool_profile_title;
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

    public boolean isWarningLowBattery() {
        return warning_low_battery;
    }
}
