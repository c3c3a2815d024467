package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

/**
 * The last-seen statuses of one registered tool, with the owner's public key when one is stored.
 */
public class UploadRegisteredBLEToolLastSeenStatusRequestDTO {
    private List<UploadToolLastSeenStatusDTO> last_seen_logs;
    private String owner_public_key_base64;

    public void setLastSeenLogs(List<UploadToolLastSeenStatusDTO> lastSeenLogs) {
        this.last_seen_logs = lastSeenLogs;
    }

    public void setOwnerPublicKeyBase64(String ownerPublicKeyBase64) {
        this.owner_public_key_base64 = ownerPublicKeyBase64;
    }
}
