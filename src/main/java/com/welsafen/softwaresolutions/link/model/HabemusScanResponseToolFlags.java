/*
 * Adds a low-battery flag to the base tool flags, filling three base flags from arguments.
 */
package com.welsafen.softwaresolutions.link.model;

public class HabemusScanResponseToolFlags extends ScanResponseToolFlags {
    private boolean isErrorLowBattery;

    public HabemusScanResponseToolFlags(boolean isErrorInternalToolSystem, boolean isErrorMemory, boolean isErrorCommunications, boolean isErrorLowBattery) {
        // Arguments fill the third, fourth and seventh of the base constructor's seven positions;
        // the other four are always false.
        super(false, false, isErrorInternalToolSystem, isErrorMemory, false, false, isErrorCommunications);
        this.isErrorLowBattery = isErrorLowBattery;
    }

    public boolean isErrorLowBattery() {
        return isErrorLowBattery;
    }
}
