/*
 * Describes one registered tool as returned by the service: ids, serial number, firmware, MAC
 * address, key data, owned and active flags, timestamps as strings, and ownership-transfer
 * details. Snake_case fields bind to JSON keys of the same name, while the camelCase ownership
 * fields bind to snake_case keys through Gson's @SerializedName. Several values have setters, so a
 * read copy can be updated in place, while the ownership and key-algorithm fields are read-only
 * after deserialization.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class RegisteredBLEToolResponseDTO implements Serializable {

    private int id;
    private int connected_tool_id;
    private String serial_number;
    private String last_connected_timestamp;
    private String description;
    /**
     * Held as a plain string; the class neither encodes nor checks it.
     */
    private String bluetooth_auth_key;
    private String firmware_version;
    private String mac_address;
    /**
     * Both flags are primitives, so a missing key reads as false.
     */
    private boolean owned;
    private boolean active;
    private String client_timestamp;
    private String date_created;
    private String date_modified;
    private int connected_tool_model_id;
    private String role;

    @SerializedName("ownership_status")
    private int ownershipStatus;

    @SerializedName("has_pending_ownership_transfer")
    private boolean hasPendingOwnershipTransfer;

    /**
     * The nested transfer objects stay null when their keys are absent, so callers should check
     * for null before use even when hasPendingOwnershipTransfer is true.
     */
    @SerializedName("owner_pending_ownership_transfer")
    private OwnerPendingOwnershipTransferDto ownerPendingOwnershipTransfer;

    @SerializedName("user_pending_ownership_transfer")
    private UserPendingOwnershipTransferDto userPendingOwnershipTransfer;

    @SerializedName("user_has_owner_rights")
    private boolean userHasOwnerRights;

    /**
     * An integer code for the key algorithm that reads as 0 when the key is missing.
     */
    @SerializedName("key_algorithm")
    private int keyAlgorithm;

    public int getId() {
        return id;
    }

    public String getDateCreated() {
        return date_created;
    }

    public String getMacAddress() {
        return mac_address;
    }

    public String getFirmwareVersion() {
        return firmware_version;
    }

    public String getLastConnectedTimestamp() {
        return last_connected_timestamp;
    }

    public String getBluetoothAuthKey() {
        return bluetooth_auth_key;
    }

    public String getSerialNumber() {
        return serial_number;
    }

    public String getRole() {
        return role;
    }

    public String getClientTimestamp() {
        return client_timestamp;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Setters overwrite the stored value with no checks; a null string is kept as null.
     */
    public void setLastConnectedTimestamp(String last_connected_timestamp) {
        this.last_connected_timestamp = last_connected_timestamp;
    }

    public void setFirmwareVersion(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public void setClientTimestamp(String client_timestamp) {
        this.client_timestamp = client_timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBluetooth_auth_key(String bluetooth_auth_key) {
        this.bluetooth_auth_key = bluetooth_auth_key;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setConnected_tool_model_id(int connected_tool_model_id) {
        this.connected_tool_model_id = connected_tool_model_id;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDateModified() {
        return date_modified;
    }

    public int getConnectedToolId() {
        return connected_tool_id;
    }

    public void setConnected_tool_id(int connected_tool_id) {
        this.connected_tool_id = connected_tool_id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOwned() {
        return owned;
    }

    public int getConnectedToolModelId() {
        return connected_tool_model_id;
    }

    public int getOwnershipStatus() {
        return ownershipStatus;
    }

    public boolean isHasPendingOwnershipTransfer() {
        return hasPendingOwnershipTransfer;
    }

    public OwnerPendingOwnershipTransferDto getOwnerPendingOwnershipTransfer() {
        return ownerPendingOwnershipTransfer;
    }

    public UserPendingOwnershipTransferDto getUserPendingOwnershipTransfer() {
        return userPendingOwnershipTransfer;
    }

    public boolean isUserHasOwnerRights() {
        return userHasOwnerRights;
    }

    public int getKeyAlgorithm() {
        return keyAlgorithm;
    }
}
