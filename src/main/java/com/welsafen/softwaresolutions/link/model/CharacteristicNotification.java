/*
 * Pairs a Bluetooth characteristic address with the byte value received for it; both can be
 * replaced through setters, and the array is kept and returned as the same reference.
 */
package com.welsafen.softwaresolutions.link.model;

public class CharacteristicNotification
{
    private String mCharacteristicAddress;
    private byte[] mValue;

    public CharacteristicNotification(String characteristicAddress, byte[] value)
    {
        this.mCharacteristicAddress = characteristicAddress;
        this.mValue = value;
    }

    public String getCharacteristicAddress()
    {
        return mCharacteristicAddress;
    }

    public byte[] getValue()
    {
        return mValue;
    }

    public void setCharacteristicAddress(String characteristicAddress)
    {
        this.mCharacteristicAddress = characteristicAddress;
    }

    public void setValue(byte[] value)
    {
        this.mValue = value;
    }
}
