/*
 * Marks the result of a session duration write: the error constructor carries the failure, and the
 * other carries nothing.
 */
package com.welsafen.softwaresolutions.link.model.genericTool;

public final class WriteSessionDurationBleOperationResult extends BleOperationResult {
    public static final int $stable = 0;

    public WriteSessionDurationBleOperationResult(Throwable e) {
        super(e);
    }

    public WriteSessionDurationBleOperationResult() {
    }
}
