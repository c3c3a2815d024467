/*
 * Compares an incoming BLEPressToolTriggerLog with the log fixed at construction and emits the
 * result as a one-item Observable. When isEqualWithTriggerLog accepts the pair, it emits how far
 * apart their positions on the press tool are; otherwise it emits -1. Both modes run the same
 * code.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public final class PositionDistanceFunction implements Function {
    public final int mode;
    public final BLEPressToolTriggerLog log;

    public PositionDistanceFunction(BLEPressToolTriggerLog arg, int arg2) {
        mode = arg2;
        log = arg;
    }

    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0:
                BLEPressToolTriggerLog log = (BLEPressToolTriggerLog) obj;
                if (log.isEqualWithTriggerLog(this.log)) {
                    // Positions 7 and 3 give Math.abs(7 - 3) = 4, and swapping them gives the same
                    // 4.
                    return Observable.just(Math.abs(log.getPositionIndexOnPressTool() - this.log.getPositionIndexOnPressTool()));
                }
                return Observable.just(-1);
            default:
                BLEPressToolTriggerLog log2 = (BLEPressToolTriggerLog) obj;
                if (log2.isEqualWithTriggerLog(this.log)) {
                    return Observable.just(Math.abs(log2.getPositionIndexOnPressTool() - this.log.getPositionIndexOnPressTool()));
                }
                return Observable.just(-1);
        }
    }
}
