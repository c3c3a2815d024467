/*
 * Wraps one StatusUpdate from a tool; getError always returns null, so this result never carries a
 * failure.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.StatusUpdate;

public final class StatusUpdateResult implements ErrorProvider {
    public StatusUpdate statusUpdate;

    @Override
    public final Throwable getError() {
        return null;
    }
}
