/*
 * Background task that adds the tool marker to the given map for a LastSeenFragment; any Throwable
 * raised while doing so is passed to the default uncaught exception handler instead of leaving
 * execute.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.google.android.gms.maps.GoogleMap;

import threading.BackgroundTask;

public final class MapInitTask extends BackgroundTask {
	public final LastSeenFragment fragment;
	public final GoogleMap map;

    public MapInitTask(LastSeenFragment fragment, GoogleMap map) {
        this.fragment = fragment;
        this.map = map;
    }

	@Override
	public final void execute() {
		try {
			LastSeenFragment.addToolMarker(this.fragment, this.map);
		} catch (Throwable th) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
		}
	}
}
