/*
 * Wraps one stop-status enum value, where each enum constant carries an integer code.
 */
package com.welsafen.softwaresolutions.link.model;

public class PowerToolStopStatus {
    private PowerToolStopStatusValues mPowerToolStopStatus;

    /**
     * Stores the value as given; null is not rejected.
     */
    public PowerToolStopStatus(PowerToolStopStatusValues stopStatus) {
        mPowerToolStopStatus = stopStatus;
    }

    public PowerToolStopStatusValues getPowerToolStopStatus() {
        return mPowerToolStopStatus;
    }

    /**
     * Codes run 0 to 5 in declaration order, and UNRECOGNIZED is set to -1, apart from that range.
     */
    public enum PowerToolStopStatusValues {
        POWER_TOOL_STOP_STATUS_UNEXPECTED(0),
        POWER_TOOL_STOP_STATUS_USER(1),
        POWER_TOOL_STOP_STATUS_CRITERIA_DELTA_CURRENT(2),
        POWER_TOOL_STOP_STATUS_VALVE(3),
        POWER_TOOL_STOP_STATUS_CONTROL_MODE(4),
        POWER_TOOL_STOP_STATUS_POWER_ON(5),
        POWER_TOOL_STOP_STATUS_UNRECOGNIZED(-1);

        private int code;

        PowerToolStopStatusValues(int code) {
            this.code = code;
        }

        /**
         * Returns the code fixed in the constant's declaration, which is independent of ordinal().
         */
        public int getCode() {
            return code;
        }
    }
}
