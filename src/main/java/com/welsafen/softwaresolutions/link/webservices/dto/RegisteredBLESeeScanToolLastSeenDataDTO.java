/*
 * Bundles a see-scan tool's location (latitude, longitude, accuracy) with a document version, a
 * network-status document and a client timestamp. The constructor sets all of them once, and
 * getters read them.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

public class RegisteredBLESeeScanToolLastSeenDataDTO implements Serializable {

    /**
     * Class-level constants with no matching field; CONTENT_TYPE and DOCUMENT_TYPE are neither
     * stored in instances nor read in this class.
     */
    public static final String CONTENT_TYPE = "user-data";
    public static final String DOCUMENT_TYPE = "tool-last-seen-status";
    public static final int DOCUMENT_VERSION = 2;

    private double latitude;
    private double longitude;
    private float location_accuracy;
    private int document_version;
    private RegisteredBLESeeScanToolLastSeenDataDocumentDTO document;
    private String client_timestamp;

    public RegisteredBLESeeScanToolLastSeenDataDTO(double latitude, double longitude, float location_accuracy, int document_version, RegisteredBLESeeScanToolLastSeenDataDocumentDTO document, String client_timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.location_accuracy = location_accuracy;
        // Stored from the argument as given; DOCUMENT_VERSION is not applied automatically, so a
        // caller passing another number changes what this instance carries.
        this.document_version = document_version;
        this.document = document;
        this.client_timestamp = client_timestamp;
    }

    public String getClientTimestamp() {
        return client_timestamp;
    }

    public RegisteredBLESeeScanToolLastSeenDataDocumentDTO getDocument() {
        return document;
    }

    public int getDocumentVersion() {
        return document_version;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getLocationAccuracy() {
        return location_accuracy;
    }

    public double getLongitude() {
        return longitude;
    }
}
