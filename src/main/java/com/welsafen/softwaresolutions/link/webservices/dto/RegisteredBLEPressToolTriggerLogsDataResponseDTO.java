/*
 * Holds one trigger-log data record for a connected tool: record and tool ids, document type and
 * version, content type, the TriggerLogDataDTO document and three timestamps. The constructor
 * fills all nine fields, and setters can later replace most of them.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class RegisteredBLEPressToolTriggerLogsDataResponseDTO {

    /**
     * String keys for callers; this class does not read them.
     * RegisteredBLESeeScanToolLastSeenDataResponseDTO declares the same four values.
     */
    public static final String FIELD_DOCUMENT_TYPE = "document_type";
    public static final String FIELD_PAGE = "page";
    public static final String FIELD_PAGE_SIZE = "page_size";
    public static final String FIELD_START_DATE = "start_date";
    private String connected_tool_data_id;
    private int connected_tool_id;
    private String document_type;
    private int document_version;
    private String content_type;
    /**
     * The nested document is held by reference: setDocument replaces it and getDocument returns
     * the same object, so changes made through either show in both places.
     */
    private TriggerLogDataDTO document;
    private String date_created;
    private String date_modified;
    private String client_timestamp;


    /**
     * Parameters follow field order; several are adjacent Strings, so swapped arguments compile
     * without error.
     */
    public RegisteredBLEPressToolTriggerLogsDataResponseDTO(String connected_tool_data_id, int connected_tool_id, String document_type, int document_version, String content_type, TriggerLogDataDTO document, String date_created, String date_modified, String client_timestamp) {
        this.connected_tool_data_id = connected_tool_data_id;
        this.connected_tool_id = connected_tool_id;
        this.document_type = document_type;
        this.document_version = document_version;
        this.content_type = content_type;
        this.document = document;
        this.date_created = date_created;
        this.date_modified = date_modified;
        this.client_timestamp = client_timestamp;
    }

    public String getClientTimestamp() {
        return client_timestamp;
    }

    /**
     * Accessors mix snake_case names such as setConnected_tool_data_id and getConnected_tool_id
     * with camelCase ones, so callers must match each name exactly.
     */
    public void setConnected_tool_data_id(String connected_tool_data_id) {
        this.connected_tool_data_id = connected_tool_data_id;
    }

    public String getConnectedToolDataId() {
        return connected_tool_data_id;
    }

    public int getConnected_tool_id() {
        return connected_tool_id;
    }

    public void setConnected_tool_id(int connected_tool_id) {
        this.connected_tool_id = connected_tool_id;
    }

    public String getDateModified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public TriggerLogDataDTO getDocument() {
        return document;
    }

    public void setDocument(TriggerLogDataDTO document) {
        this.document = document;
    }

    public String getDocumentType() {
        return document_type;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public int getDocument_version() {
        return document_version;
    }

    public void setDocument_version(int document_version) {
        this.document_version = document_version;
    }
}
