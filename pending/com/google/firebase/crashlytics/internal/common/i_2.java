package com.google.firebase.crashlytics.internal.common;

import com.welsafen.softwaresolutions.link.viewmodels.BleConnectionController;
import com.welsafen.softwaresolutions.link.viewmodels.ToolConnectionViewModel;

import java.util.concurrent.Callable;

/**
 * The first value of the press tool polling loops, picked by c: 3 (a BleConnectionController) and
 * 4 (a ToolConnectionViewModel) give whether this round skips the status read, which it does
 * while the tool is not connected. Kind 5 throws UnsupportedOperationException: the BleResult
 * that the locking poll of a generic tool starts from can't be read from its callers.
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
            default:
                throw new UnsupportedOperationException("i_2 kind " + c);
        }
    }
}
