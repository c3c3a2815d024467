/*
 * Builds one outgoing cycle-log entry: entry id, cycle counter, start and end times as strings, a
 * client timestamp, and a JSON document with its version. It has setters only, so values are read
 * back only through reflection.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class TriggerLogDataDTO implements Serializable {

    private int cycle_ble_entry_id;
    private int cycle_counter;
    private String cycle_started_at;
    private String cycle_ended_at;
    private String client_timestamp;
    private JsonObject document;
    private int document_version;

    /**
     * The document type name for these entries.
     */
    public final static String TYPE = "cycle-log";

    /**
     * Fills cycle_ble_entry_id, even though the method name differs.
     */
    public void setLoggerEntryId(int cycle_ble_entry_id) {
        this.cycle_ble_entry_id = cycle_ble_entry_id;
    }

    public void setCycleCounter(int cycle_counter) {
        this.cycle_counter = cycle_counter;
    }

    public void setCycleStartedAt(String cycle_started_at) {
        this.cycle_started_at = cycle_started_at;
    }

    public void setCycleEndedAt(String cycle_ended_at) {
        this.cycle_ended_at = cycle_ended_at;
    }

    public void setClientTimestamp(String client_timestamp) {
        this.client_timestamp = client_timestamp;
    }

    /**
     * Stores the given object by reference, so later changes to it show up in this entry.
     */
    public void setDocument(JsonObject document) {
        this.document = document;
    }

    public void setDocumentVersion(int document_version) {
        this.document_version = document_version;
    }


}
