/*
 * A plain bean that stored firmware data is read into. It has a no-arg constructor and a getter
 * and setter for each field. The fields use snake_case names and the accessors use camelCase.
 */
package com.welsafen.softwaresolutions.link.model.dto;

/**
 * One firmware version that a generic tool reported, as the last-seen document stores it.
 */
public class LastSeenFirmwareVersionDto {
    private String characteristic_name;
    /**
     * A primitive, so it reads false whenever it was never set.
     */
    private boolean application_started;
    /**
     * Reads 0 until set, so 0 cannot be told apart from a missing version.
     */
    private long version_number;
    private String version_name;
    private String hardware_version;
    private String project_code;
    private String characteristic_uuid;
    /**
     * Boxed, so it stays null until set. Unboxing getDisplayVersion() at that point throws a
     * NullPointerException.
     */
    private Boolean display_version;

    /**
     * Leaves the strings and display_version null, application_started false and version_number 0.
     */
    public LastSeenFirmwareVersionDto() {
    }

    public String getCharacteristicName() {
        return characteristic_name;
    }

    public void setCharacteristicName(String characteristicName) {
        this.characteristic_name = characteristicName;
    }

    public boolean getApplicationStarted() {
        return application_started;
    }

    public void setApplicationStarted(boolean applicationStarted) {
        this.application_started = applicationStarted;
    }

    public long getVersionNumber() {
        return version_number;
    }

    public void setVersionNumber(long versionNumber) {
        this.version_number = versionNumber;
    }

    public String getVersionName() {
        return version_name;
    }

    public void setVersionName(String versionName) {
        this.version_name = versionName;
    }

    public String getHardwareVersion() {
        return hardware_version;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardware_version = hardwareVersion;
    }

    public String getProjectCode() {
        return project_code;
    }

    public void setProjectCode(String projectCode) {
        this.project_code = projectCode;
    }

    public String getCharacteristicUUID() {
        return characteristic_uuid;
    }

    public void setCharacteristicUUID(String characteristicUUID) {
        this.characteristic_uuid = characteristicUUID;
    }

    public Boolean getDisplayVersion() {
        return display_version;
    }

    public void setDisplayVersion(Boolean displayVersion) {
        this.display_version = displayVersion;
    }
}
