/*
 * Checked exception that keeps its message in its own field and returns that field from
 * getMessage, passing the same text to Exception.
 */
package com.welsafen.softwaresolutions.link.validators.Exceptions;

public class NoRegisteredBLEToolFoundException extends Exception {
    private String mErrorMessage;

    public NoRegisteredBLEToolFoundException(String message) {
        super(message);
        mErrorMessage = message;
    }

    @Override
    public String getMessage() {
        return mErrorMessage;
    }
}
