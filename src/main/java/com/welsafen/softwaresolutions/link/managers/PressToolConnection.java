package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;
import com.welsafen.softwaresolutions.link.model.BLEToolParameter;
import com.welsafen.softwaresolutions.link.model.StatusUpdate;

import io.reactivex.rxjava3.core.Observable;

/**
 * The press tool that a ServiceExchange talks to: a read of the tool's status, the read and
 * write of one of its parameters, and the authorization of a session.
 */
public interface PressToolConnection {
    Observable<StatusUpdate> observeStatusUpdates();

    Observable requestParameter(BLEToolParameter parameter);

    Observable writeParameter(BLEPressToolParameter parameter);

    /** Opens an authorized session: the tool's auth key is sent, the stream gives the tool's answer. */
    Observable authenticate(String password);
}
