/*
 * A ReadOperation carrying a BLEPressToolParameter field, whose toString always returns the fixed
 * label "read parameter".
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;

public final class ParameterReadOperation implements ReadOperation {

    public BLEPressToolParameter parameter;

    public final String toString() {
        return "read parameter";
    }
}
