/*
 * Holds one last-seen data record for a registered tool as read from a service response: record
 * ids, timestamps kept as strings, a document type, a JSON document with its version, and a
 * location fix with the user who reported it. Only the id, date and document type and version
 * fields have setters, and the rest can only be read through getters. compareTo orders records so
 * that those without a document come first, then those without a client timestamp, then the rest
 * from newest to oldest timestamp.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import com.google.gson.JsonObject;

import java.io.Serializable;

import org.joda.time.DateTime;

public class RegisteredBLEToolLastSeenDataResponseDTO implements Serializable, Comparable<RegisteredBLEToolLastSeenDataResponseDTO> {

    private String connected_tool_data_id;
    private int connected_tool_id;
    private String client_timestamp;
    private String date_created;
    private String date_modified;
    private String document_type;
    private JsonObject document;
    private int document_version;
    private String content_type;

    /**
     * String keys for document type, start date and paging, kept beside the response fields.
     */
    public static final String FIELD_DOCUMENT_TYPE = "document_type";
    public static final String FIELD_START_DATE = "start_date";
    public static final String FIELD_PAGE = "page";
    public static final String FIELD_PAGE_SIZE = "page_size";

    /**
     * Primitive location fields read as 0 when nothing fills them, so a missing fix cannot be told
     * apart from a zero coordinate by value alone.
     */
    private double longitude;
    private double latitude;
    private float location_accuracy;
    private String last_seen_by_username;
    private String location_client_timestamp;

    public String getConnectedToolDataId() {
        return connected_tool_data_id;
    }

    public int getConnected_tool_id() {
        return connected_tool_id;
    }

    public String getClientTimestamp() {
        return client_timestamp;
    }

    public String getDateModified() {
        return date_modified;
    }

    public String getDate_created() {
        return date_created;
    }

    public String getDocumentType() {
        return document_type;
    }

    public JsonObject getDocument() {
        return document;
    }

    public int getDocumentVersion() {
        return document_version;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getLocationAccuracy() {
        return location_accuracy;
    }

    public String getLastSeenByUsername() {
        return last_seen_by_username;
    }

    public String getLocationClientTimestamp() {
        return location_client_timestamp;
    }

    public String getContentType() {
        return content_type;
    }

    public void setConnected_tool_data_id(String connected_tool_data_id) {
        this.connected_tool_data_id = connected_tool_data_id;
    }

    public void setConnected_tool_id(int connected_tool_id) {
        this.connected_tool_id = connected_tool_id;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public void setDocument_version(int document_version) {
        this.document_version = document_version;
    }

    /**
     * Sorts in three stages, each deciding only when the earlier ones tie: document presence, then
     * timestamp presence, then the parsed timestamp in descending order. The argument must be
     * non-null.
     */
    @Override
    public int compareTo(RegisteredBLEToolLastSeenDataResponseDTO dto) {

        // A null document ranks below a present one, so an ascending sort puts document-less
        // records first; two such records compare equal whatever their timestamps.
        if (this.getDocument() == null && dto.getDocument() == null) {
            return 0;
        } else if (this.getDocument() != null && dto.getDocument() == null) {
            return 1;
        } else if (this.getDocument() == null && dto.getDocument() != null) {
            return -1;
        } else  if (this.getClientTimestamp() == null && dto.getClientTimestamp() == null) {
            return 0;
        } else if (this.getClientTimestamp() != null && dto.getClientTimestamp() == null) {
            return 1;
        } else if (this.getClientTimestamp() == null && dto.getClientTimestamp() != null) {
            return -1;
        } else {

            // Identical strings return 0 before any parsing, so two equal strings that are not
            // valid dates never reach DateTime.parse.
            if (this.getClientTimestamp().equals(dto.getClientTimestamp())) {
                return 0;
            }

            // Joda's DateTime.parse reads ISO-8601 text and throws IllegalArgumentException on any
            // other format, so a malformed timestamp makes the comparison, and any sort using it,
            // fail.
            DateTime dto1Joda = DateTime.parse(this.getClientTimestamp());
            DateTime dto2Joda = DateTime.parse(dto.getClientTimestamp());

            // Newer timestamps sort first
            if (dto1Joda.isAfter(dto2Joda)) {
                // If this record's timestamp T1 is later than the other's T2, the result is -1, so
                // in an ascending sort the later record lands earlier.
                return -1;
            } else if (dto1Joda.isBefore(dto2Joda)) {
                return 1;
            } else {
                // Equal instants written as different strings compare equal.
                return 0;
            }
        }
    }
}
