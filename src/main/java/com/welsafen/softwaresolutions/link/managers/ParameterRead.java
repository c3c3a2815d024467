/*
 * Names one press tool parameter to read; the request holds only that parameter, set after
 * construction through the public field.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;

public final class ParameterRead implements ReadOperation {
    public BLEPressToolParameter parameter;

    @Override
    public final String toString() {
        return "read parameter";
    }
}
