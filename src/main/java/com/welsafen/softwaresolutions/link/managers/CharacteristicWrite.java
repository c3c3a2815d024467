/*
 * Carries one characteristic write: the service and characteristic UUID strings that locate it,
 * plus the bytes to write.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class CharacteristicWrite implements ManagerMarker {
    public String serviceUuid;
    public String characteristicUuid;
    public byte[] value;

    @Override
    public final String toString() {
        return "write mCharacteristic";
    }
}
