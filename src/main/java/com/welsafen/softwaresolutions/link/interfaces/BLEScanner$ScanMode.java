/*
 * Two-value enum naming a foreground or a background scan mode.
 */
package com.welsafen.softwaresolutions.link.interfaces;

public enum BLEScanner$ScanMode {
    FOREGROUND, BACKGROUND;

    BLEScanner$ScanMode() {
    }
}
