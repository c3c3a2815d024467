/*
 * Carries one descriptor write: the service, characteristic and descriptor UUID strings that
 * locate it, plus the bytes to write.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class DescriptorWrite implements ManagerMarker {
    public String serviceUuid;
    public String characteristicUuid;
    public String descriptorUuid;
    public byte[] value;

    @Override
    public final String toString() {
        return "write descriptor";
    }
}
