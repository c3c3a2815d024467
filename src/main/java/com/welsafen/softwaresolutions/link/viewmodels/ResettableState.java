/*
 * Declares a single reset operation for objects whose state can be reset on demand.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

public interface ResettableState {
    void reset();
}
