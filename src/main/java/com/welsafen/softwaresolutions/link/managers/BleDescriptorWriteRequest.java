/*
 * Plain data holder naming a device, service and characteristic plus an enable flag for a
 * descriptor write, whose toString returns a fixed label.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class BleDescriptorWriteRequest implements ManagerMarker {
    public String deviceAddress;
    public String serviceUuid;
    public String characteristicUuid;
    public boolean enable;

    @Override
    public final String toString() {
        return "write descriptor enable notification";
    }
}
