package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.StatusUpdate;

import io.reactivex.rxjava3.core.Observable;

/**
 * The press tool that a ServiceExchange talks to: one read of the tool's status.
 */
public interface PressToolConnection {
    Observable<StatusUpdate> observeStatusUpdates();
}
