/*
 * Checked exception that carries an integer error code, stored in a field for getErrorCode and
 * also used as its message text.
 */
package com.welsafen.softwaresolutions.link.validators.Exceptions;

public class InvalidAccountViewModelException extends Exception {
    //To pass the error code
    private int mErrorCode;

    public InvalidAccountViewModelException(int errCode) {
        // The message is the code in decimal, so code 3 gives the message "3".
        super(String.valueOf(errCode));
        this.mErrorCode = errCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

}
