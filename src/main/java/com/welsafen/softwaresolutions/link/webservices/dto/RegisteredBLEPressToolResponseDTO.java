/*
 * Represents one registered press tool: ids for the record, connected tool and model, serial
 * number, MAC address, description, ownership and role, a Bluetooth key, an active flag and
 * several timestamps. It can be built empty and filled through setters, or built in one step with
 * the fourteen-argument constructor; both paths write the same fourteen fields. Being
 * Serializable, every field must stay serializable, which holds for the current ints, booleans and
 * Strings.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

public class RegisteredBLEPressToolResponseDTO implements Serializable {
    private int id;
    private int connected_tool_id;
    private int connected_tool_model_id;
    private String serial_number;
    private String mac_address;
    private String description;
    private boolean owned;
    private String role;
    /**
     * Returned unchanged by getBluetoothAuthKey; this class does no encoding or decoding.
     */
    private String bluetooth_auth_key;
    private boolean active;
    private String date_created;
    private String date_modified;
    private String last_connected_timestamp;
    private String client_timestamp;

    /**
     * Leaves every field at its Java default (0, false, null) until setters or a reflective filler
     * assign them.
     */
    public RegisteredBLEPressToolResponseDTO() {

    }

    public String getBluetoothAuthKey() {
        return bluetooth_auth_key;
    }

    public String getClientTimestamp() {
        return client_timestamp;
    }

    public int getConnectedToolId() {
        return connected_tool_id;
    }

    public int getConnectedToolModelId() {
        return connected_tool_model_id;
    }

    public String getDateCreated() {
        return date_created;
    }

    public String getDateModified() {
        return date_modified;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getLastConnectedTimestamp() {
        return last_connected_timestamp;
    }

    public String getMacAddress() {
        return mac_address;
    }

    public String getRole() {
        return role;
    }

    public String getSerialNumber() {
        return serial_number;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isOwned() {
        return owned;
    }

    /**
     * Setters allow changes after construction. None checks its argument, so nulls and any int are
     * stored as given.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Setter names mix styles, some keeping the snake_case field name and others using camelCase,
     * so callers must use the exact names shown.
     */
    public void setBluetooth_auth_key(String bluetooth_auth_key) {
        this.bluetooth_auth_key = bluetooth_auth_key;
    }

    public void setClientTimestamp(String client_timestamp) {
        this.client_timestamp = client_timestamp;
    }

    public void setConnected_tool_id(int connected_tool_id) {
        this.connected_tool_id = connected_tool_id;
    }

    public void setConnected_tool_model_id(int connected_tool_model_id) {
        this.connected_tool_model_id = connected_tool_model_id;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastConnectedTimestamp(String last_connected_timestamp) {
        this.last_connected_timestamp = last_connected_timestamp;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    /**
     * Assigns all fields at once, with parameters in field declaration order; most are Strings or
     * ints, so a swapped pair still compiles.
     */
    public RegisteredBLEPressToolResponseDTO(int id, int connected_tool_id, int connected_tool_model_id, String serial_number, String mac_address, String description, boolean owned, String role, String bluetooth_auth_key, boolean active, String date_created, String date_modified, String last_connected_timestamp, String client_timestamp) {
        this.id = id;
        this.connected_tool_id = connected_tool_id;
        this.connected_tool_model_id = connected_tool_model_id;
        this.serial_number = serial_number;
        this.mac_address = mac_address;
        this.description = description;
        this.owned = owned;
        this.role = role;
        this.bluetooth_auth_key = bluetooth_auth_key;
        this.active = active;
        this.date_created = date_created;
        this.date_modified = date_modified;
        this.last_connected_timestamp = last_connected_timestamp;
        this.client_timestamp = client_timestamp;
    }

}
