/*
 * Holds an error code and its description, but only the description can be read back.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

/**
 * The token endpoint's error body.
 */
public class LoginErrorDTO {
    private String error;
    private String error_description;

    public String getError_description() {
        return error_description;
    }
}
