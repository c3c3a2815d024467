/*
 * Built once at class load, the table is indexed by PermissionRequestType ordinal and holds case
 * numbers 1 to 4, so a switch on that enum can run over plain ints.
 */
package com.welsafen.softwaresolutions.link.composables;

import com.welsafen.softwaresolutions.link.model.PermissionRequestType;

// Maps PermissionRequestType ordinals to switch case indices.
public abstract class PermissionRequestTypeMappings {
    public static final int[] $SwitchMap$com$welsafen$softwaresolutions$link$model$PermissionRequestType;

    static {
        // Sized to the enum's full length, so any constant not assigned below, or skipped by a
        // caught NoSuchFieldError, keeps 0, which no case uses; POWER_SAVER_ON's slot, for
        // example, reads 4.
        int[] switchMap = new int[PermissionRequestType.values().length];
        try {
            switchMap[PermissionRequestType.NOTIFICATIONS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[PermissionRequestType.BACKGROUND_LOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[PermissionRequestType.BATTERY_OPTIMISATION.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[PermissionRequestType.POWER_SAVER_ON.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$welsafen$softwaresolutions$link$model$PermissionRequestType = switchMap;
    }
}
