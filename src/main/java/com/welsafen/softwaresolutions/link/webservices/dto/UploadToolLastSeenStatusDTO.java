package com.welsafen.softwaresolutions.link.webservices.dto;

/**
 * One last-seen status of a tool as it is uploaded: where and when the tool was seen, and its
 * last-seen document.
 */
public class UploadToolLastSeenStatusDTO {
    private double latitude;
    private double longitude;
    private float accuracy;
    private String location_client_timestamp;
    private int document_version;
    private Object document;
    private String client_timestamp;

    public UploadToolLastSeenStatusDTO(double latitude, double longitude, float accuracy, String locationClientTimestamp,
                                       int documentVersion, Object document, String clientTimestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.location_client_timestamp = locationClientTimestamp;
        this.document_version = documentVersion;
        this.document = document;
        this.client_timestamp = clientTimestamp;
    }
}
