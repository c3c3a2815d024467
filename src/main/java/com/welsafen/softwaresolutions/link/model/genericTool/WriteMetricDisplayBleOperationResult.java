/*
 * Holds the result of writing the metric or imperial display setting: either the error or the byte
 * that was written.
 */
package com.welsafen.softwaresolutions.link.model.genericTool;

public final class WriteMetricDisplayBleOperationResult extends BleOperationResult {
    public static final int $stable = 8;
    /**
     * Boxed, so it stays null for an error result; the byte constructor boxes the value it
     * receives.
     */
    private Byte isMetricDisplay;

    /**
     * @param e exception for error case
     */
    public WriteMetricDisplayBleOperationResult(Throwable e) {
        super(e);
        super.setThrowable(e);
    }

    /**
     * @param isMetricDisplay - specifies Metric/Imperial Display on the device
     */
    public WriteMetricDisplayBleOperationResult(final byte isMetricDisplay) {
        this.isMetricDisplay = isMetricDisplay;
    }

    public final Byte isMetricDisplay() {
        return isMetricDisplay;
    }

    public final void setMetricDisplay(Byte metricDisplay) {
        isMetricDisplay = metricDisplay;
    }
}
