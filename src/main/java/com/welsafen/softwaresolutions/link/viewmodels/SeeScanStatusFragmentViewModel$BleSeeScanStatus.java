package com.welsafen.softwaresolutions.link.viewmodels;

/**
 * Represents a keyword denoting whether a BLE device is determined to have dropped
 * out of BLE range, or come into BLE range, based upon BLE scan results.
 */
public enum SeeScanStatusFragmentViewModel$BleSeeScanStatus {
    IN_RANGE,
    OUT_OF_RANGE,
    /**
     * The scan result did not move the device into or out of range.
     */
    UNCHANGED
}
