/*
 * Four named battery conditions: present, discharging, charging and critically low.
 */
package com.welsafen.softwaresolutions.link.utils.bleProtocol;

public enum CommonlyAdvertisedValuesMaskUtils$BATTERY_STATE {
    PRESENT,
    DISCHARGING,
    CHARGING,
    CRITICAL_LOW
}
