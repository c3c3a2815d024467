/*
 * Holds the result of a torque reaction shut-off read: either the error that ended the read or the
 * number of shut-offs counted.
 */
package com.welsafen.softwaresolutions.link.model.genericTool;

public final class ReadTorqueReactionShutOffBleOperationResult extends BleOperationResult {
    public static final int $stable = 8;
    private int torqueReactionShutOffCount;

    /**
     * @param e exception for error case
     */
    public ReadTorqueReactionShutOffBleOperationResult(Throwable e) {
        // The error is passed to the superclass constructor and is also set through setThrowable.
        super(e);
        super.setThrowable(e);
    }

    /**
     * @param torqueReactionShutOffCount shut offs occurred due torque reaction
     */
    public ReadTorqueReactionShutOffBleOperationResult(final int torqueReactionShutOffCount) {
        // This constructor sets only the count and uses the superclass's no-argument constructor.
        this.torqueReactionShutOffCount = torqueReactionShutOffCount;
    }

    public final int getTorqueReactionShutOffCount() {
        return torqueReactionShutOffCount;
    }

    public final void setTorqueReactionShutOffCount(final int torqueReactionShutOffCount) {
        this.torqueReactionShutOffCount = torqueReactionShutOffCount;
    }
}
