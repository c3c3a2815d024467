/*
 * Pairs a byte payload with an error, which getError returns unchanged.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class BinaryResult implements ErrorProvider {
    public byte[] data;
    public Throwable error;

    @Override
    public final Throwable getError() {
        return error;
    }

}
