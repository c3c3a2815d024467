/*
 * Carries the Wi-Fi state reported for a see-scan tool: IP address, SSID and whether it is
 * complete, client-mode and enabled flags, and a schema revision. The constructor sets all six
 * fields, and nothing else assigns them.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.io.Serializable;

public class RegisteredBLESeeScanToolLastSeenDataDocumentDTO implements Serializable {

    private String ip_address;
    private String ssid;
    private boolean ssid_is_complete;
    private boolean wifi_client_mode;
    private boolean wifi_enabled;
    private String schema_revision;

    /**
     * Values are stored as given with no checks, so null strings pass straight through to the
     * getters.
     */
    public RegisteredBLESeeScanToolLastSeenDataDocumentDTO(String ip_address, String ssid, boolean ssid_is_complete, boolean wifi_client_mode, boolean wifi_enabled, String schema_revision) {
        this.ip_address = ip_address;
        this.ssid = ssid;
        this.ssid_is_complete = ssid_is_complete;
        this.wifi_client_mode = wifi_client_mode;
        this.wifi_enabled = wifi_enabled;
        this.schema_revision = schema_revision;
    }

    public String getIpAddress() {
        return ip_address;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isSsidIsComplete() {
        return ssid_is_complete;
    }

    public boolean isWifiClientMode() {
        return wifi_client_mode;
    }

    public boolean isWifiEnabled() {
        return wifi_enabled;
    }
}
