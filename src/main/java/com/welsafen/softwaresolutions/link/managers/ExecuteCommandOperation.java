/*
 * Carries one TagRecord command; toString prints it and throws NullPointerException when
 * bluetoothCommand is still null.
 */
package com.welsafen.softwaresolutions.link.managers;

import app.binary.TagRecord;

public final class ExecuteCommandOperation {

    public TagRecord bluetoothCommand;

    @Override
    public final String toString() {
        return "ExecuteCommandOperation{" +
                "mBluetoothCommand=" + bluetoothCommand.toString() +
                '}';
    }
}
