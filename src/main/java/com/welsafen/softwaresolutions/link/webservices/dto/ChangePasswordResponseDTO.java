/*
 * Carries the message string of a password change response; it has no setter.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

public class ChangePasswordResponseDTO {

    private String message;

    public String getMessage() {
        return message;
    }
}
