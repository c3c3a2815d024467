/*
 * Carries the fields for registering a tool, all set once through the constructor; with no getters
 * or setters, the values are reachable only through reflection.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class RegisteredBLEToolRequestDTO {

    /**
     * Copies every argument as given with no checks, so null strings are stored as null.
     */
    public RegisteredBLEToolRequestDTO(int connected_tool_model_id, String serial_number,
                                       String last_connected_timestamp, String client_timestamp,
                                       String firmware_version, String mac_address, boolean owned,
                                       String role) {

        this.connected_tool_model_id = connected_tool_model_id;
        this.serial_number = serial_number;
        this.last_connected_timestamp =  last_connected_timestamp;
        this.client_timestamp = client_timestamp;
        this.firmware_version =firmware_version;
        this.mac_address = mac_address;
        this.owned = owned;
        this.role = role;
    }

    private int connected_tool_model_id;

    private String serial_number;

    private String last_connected_timestamp;

    private String client_timestamp;

    private String firmware_version;

    private String mac_address;

    /**
     * owned is a primitive and is always sent as true or false, while role may be null.
     */
    private boolean owned;

    private String role;
}
