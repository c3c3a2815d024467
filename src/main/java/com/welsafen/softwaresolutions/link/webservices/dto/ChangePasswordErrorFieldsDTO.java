/*
 * One password-change error: a String identifier and a debug message, both read-only.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class ChangePasswordErrorFieldsDTO {

    String debug_error_message;
    String error_id;

    public String getDebugErrorMessage() {
        return debug_error_message;
    }

    public String getErrorId() {
        return error_id;
    }
}
