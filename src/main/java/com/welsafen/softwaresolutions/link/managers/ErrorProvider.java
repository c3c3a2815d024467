/*
 * Contract for any object that can hand back a Throwable it holds.
 */
package com.welsafen.softwaresolutions.link.managers;

public interface ErrorProvider {

    Throwable getError();

}
