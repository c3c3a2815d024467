package com.google.firebase.crashlytics.internal.common;

import com.welsafen.softwaresolutions.link.utils.BleResult;
import com.welsafen.softwaresolutions.link.viewmodels.BleConnectionController;
import com.welsafen.softwaresolutions.link.viewmodels.ToolConnectionViewModel;

import java.util.concurrent.Callable;

/**
 * The first value of the press tool polling loops, picked by c: 3 (a BleConnectionController) and
 * 4 (a ToolConnectionViewModel) give whether this round skips the status read, which it does
 * while the tool is not connected. Kind 5 gives the BleResult that each round of a generic tool's
 * locking poll starts from.
 */
public final class i_2 implements Callable<Object> {
    public final Object d;
    public final int c;

    public i_2(Object d, int c) {
        this.d = d;
        this.c = c;
    }

    @Override
    public Object call() {
        switch (c) {
            case 3:
                return !((BleConnectionController) d).connectedToTool();
            case 4:
                return !((ToolConnectionViewModel) d).isToolConnected();
            case 5:
                return new BleResult();
            default:
                throw new UnsupportedOperationException("i_2 kind " + c);
        }
    }
}
