/*
 * Two-value enum, PARTIAL or FULL, given to performCommand as its entry type.
 */
package com.welsafen.softwaresolutions.link.interfaces;

public enum BLEPressToolCommunicationManagerInterface$LoggerEntryType {
    PARTIAL, FULL;

    BLEPressToolCommunicationManagerInterface$LoggerEntryType() {
    }
}
