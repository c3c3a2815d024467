/*
 * Interface exposing one accessor, getError, for an implementer's stored Throwable.
 */
package com.welsafen.softwaresolutions.link.managers;

public interface ErrorSource {

    Throwable getError();

}
