/*
 * Holds the outcome of one HTTP exchange: either a status code with message, or a Throwable. The
 * content type and body are set afterwards through the public fields.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class HttpResult {
    public int statusCode;
    public String message;
    public String contentType;
    public byte[] body;
    public Throwable error;

    public HttpResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public HttpResult(Throwable error) {
        this.error = error;
    }

    public HttpResult() {
    }
}
