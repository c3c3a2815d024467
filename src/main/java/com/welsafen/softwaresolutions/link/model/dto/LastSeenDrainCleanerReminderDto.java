package com.welsafen.softwaresolutions.link.model.dto;

/**
 * One reminder of a drain cleaner's reminders configuration: its ReminderType value, whether it is
 * on, and the motor runtime at which the user last dismissed it (null while never dismissed).
 */
public class LastSeenDrainCleanerReminderDto {
    private Integer type;
    private Boolean enabled;
    private Long dismissed_at_motor_runtime_seconds;

    public LastSeenDrainCleanerReminderDto() {
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Long getDismissedAtMotorRuntimeSeconds() {
        return dismissed_at_motor_runtime_seconds;
    }

    public void setDismissedAtMotorRuntimeSeconds(Long dismissedAtMotorRuntimeSeconds) {
        this.dismissed_at_motor_runtime_seconds = dismissedAtMotorRuntimeSeconds;
    }
}
