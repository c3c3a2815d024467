package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.List;

/**
 * The press tool's trigger logs (crimps) to upload.
 */
public class UploadTriggerLogsRequestDTO {
    private List<TriggerLogDataDTO> trigger_logs;

    public void setTriggerLogs(List<TriggerLogDataDTO> triggerLogs) {
        this.trigger_logs = triggerLogs;
    }
}
