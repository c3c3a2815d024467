/*
 * Carries a BLEPressToolParameter and a Throwable in mutable fields; getError returns the stored
 * Throwable, null until set.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;

public final class ParameterErrorHolder implements ErrorProvider {
    public BLEPressToolParameter parameter;
    public Throwable error;

    @Override
    public final Throwable getError() {
        return this.error;
    }

    
}
