/*
 * Wraps one of three read-progress checks as a BooleanCheck: the selector picks the check, and
 * data is cast to the type that check takes.
 */
package com.welsafen.softwaresolutions.link.model.genericTool;

import com.welsafen.softwaresolutions.link.model.DrainCleanerRun;
import com.welsafen.softwaresolutions.link.model.Rp251TriggerLogBounds;

import functions.BooleanCheck;

import java.io.ByteArrayOutputStream;

/**
 * Evaluates one of the BLE read checks, chosen by the selector.
 */
public final class DataCheckBooleanSupplier implements BooleanCheck {
    public final Object data;
    public final int selector;

    public DataCheckBooleanSupplier(Object data, int selector) {
        this.selector = selector;
        this.data = data;
    }

    @Override
    public final boolean getAsBoolean() {
        // A selector of 0 checks whether the trigger-log read is complete, 1 whether the run
        // details are incomplete, and any other value whether the run list in a
        // ByteArrayOutputStream is incomplete; data of another type throws ClassCastException.
        switch (this.selector) {
            case 0: {
                return Rp251LoggerReadCheck.isReadComplete((Rp251TriggerLogBounds) this.data);
            }
            case 1: {
                return ReadDrainCleanerRunDataBleOperation.isRunDetailsIncomplete((DrainCleanerRun) this.data);
            }
            default: {
                return ReadDrainCleanerRunDataBleOperation.isRunListIncomplete((ByteArrayOutputStream) this.data);
            }
        }
    }
}
