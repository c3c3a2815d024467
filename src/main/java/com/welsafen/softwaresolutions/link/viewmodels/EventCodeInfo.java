/*
 * Holds an event code together with its message text and a count, all set directly.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.EventCode;

public final class EventCodeInfo {
    public EventCode code;
    public String message;
    public int count;

    public EventCodeInfo() {
    }
}
