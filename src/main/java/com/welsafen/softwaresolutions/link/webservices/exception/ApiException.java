package com.welsafen.softwaresolutions.link.webservices.exception;

/**
 * A web service answered with a status code outside 2xx.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
