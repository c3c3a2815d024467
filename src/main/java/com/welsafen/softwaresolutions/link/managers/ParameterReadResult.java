/*
 * Wraps a press tool parameter read back from a tool; getError always returns null, so this result
 * never reports a failure.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;

public final class ParameterReadResult implements ErrorProvider {
    public BLEPressToolParameter parameter;

    @Override
    public final Throwable getError() {
        return null;
    }
}
