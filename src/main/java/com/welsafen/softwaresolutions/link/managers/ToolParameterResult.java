/*
 * Pairs a press tool parameter with an error and hands the error out through ErrorProvider; both
 * fields start null.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;

public final class ToolParameterResult implements ErrorProvider {
    public BLEPressToolParameter parameter;
    public Throwable error;

    @Override
    public final Throwable getError() {
        return this.error;
    }
}
