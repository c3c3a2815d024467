/*
 * Checked exception that passes its message straight to Exception; it is not final, so it can be
 * subclassed.
 */
package com.welsafen.softwaresolutions.link.validators.Exceptions;

public class ToolModelUnknownException extends Exception {
    public ToolModelUnknownException(String message) {
        super(message);
    }
}
