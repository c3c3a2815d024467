/*
 * Holds one last-seen data record for a see-scan tool: ids, document type, content type, version,
 * the Wi-Fi status document and three timestamps, read through getters. It implements Comparable
 * so lists can be ordered. Records without a document come first, then those with a null client
 * timestamp, then the rest by parsed timestamp from newest to oldest.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

import org.joda.time.DateTime;

public class RegisteredBLESeeScanToolLastSeenDataResponseDTO implements Serializable, Comparable<RegisteredBLESeeScanToolLastSeenDataResponseDTO> {

    /**
     * Same key strings as the trigger-log response class; nothing in this class reads them.
     */
    public static final String FIELD_DOCUMENT_TYPE = "document_type";
    public static final String FIELD_PAGE = "page";
    public static final String FIELD_PAGE_SIZE = "page_size";
    public static final String FIELD_START_DATE = "start_date";

    private String connected_tool_data_id;
    private int connected_tool_id;
    private String document_type;
    private String content_type;
    private int document_version;
    private RegisteredBLESeeScanToolLastSeenDataDocumentDTO document;
    private String client_timestamp;
    private String date_created;
    private String date_modified;

    public String getClientTimestamp() {
        return client_timestamp;
    }

    public String getConnectedToolDataId() {
        return connected_tool_data_id;
    }

    public int getConnectedToolId() {
        return connected_tool_id;
    }

    public String getContentType() {
        return content_type;
    }

    public String getDateCreated() {
        return date_created;
    }

    public String getDateModified() {
        return date_modified;
    }

    public RegisteredBLESeeScanToolLastSeenDataDocumentDTO getDocument() {
        return document;
    }

    public String getDocumentType() {
        return document_type;
    }

    public int getDocumentVersion() {
        return document_version;
    }

    /**
     * Ordering is decided in stages: document presence, then timestamp presence, then string
     * equality, then parsed instants. When both documents are null the result is 0 even if the
     * timestamps differ.
     */
    @Override
    public int compareTo(RegisteredBLESeeScanToolLastSeenDataResponseDTO registeredBLESeeScanToolLastSeenDataResponseDTO) {
        if (this.getDocument() == null && registeredBLESeeScanToolLastSeenDataResponseDTO.getDocument() == null) {
            return 0;
        } else if (this.getDocument() != null && registeredBLESeeScanToolLastSeenDataResponseDTO.getDocument() == null) {
            return 1;
        } else if (this.getDocument() == null && registeredBLESeeScanToolLastSeenDataResponseDTO.getDocument() != null) {
            return -1;
        } else if (this.getClientTimestamp() ==  null && registeredBLESeeScanToolLastSeenDataResponseDTO.getClientTimestamp() == null) {
            return 0;
        } else if (this.getClientTimestamp() !=  null && registeredBLESeeScanToolLastSeenDataResponseDTO.getClientTimestamp() == null) {
            return 1;
        } else if (this.getClientTimestamp() ==  null && registeredBLESeeScanToolLastSeenDataResponseDTO.getClientTimestamp() != null) {
            return -1;
        } else if (this.getClientTimestamp().equals(registeredBLESeeScanToolLastSeenDataResponseDTO.getClientTimestamp())) {
            return 0;
        } else {
            // Arguments are reversed, comparing the other record to this one. If this timestamp is
            // one hour later, the other instant is smaller and the result is negative, so this
            // record sorts first, giving newest-first order.
            return DateTime.parse(registeredBLESeeScanToolLastSeenDataResponseDTO.getClientTimestamp()).compareTo(DateTime.parse(this.getClientTimestamp()));
        }
    }
}
