/*
 * Adapts PressToolSyncManager.readEntryCount to the Mapper interface: apply casts its input to a
 * byte array and passes it, with the stored registered tool, to that static method.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import functions.Mapper;

public final class BleDataMapper implements Mapper {
	public final PressToolSyncManager activity;
	public final RegisteredBLEPressTool serviceCallback;
	public final int mode;

	@Override
	public final Object apply(Object input) {
		// A non-byte[] input throws ClassCastException here, before any branch runs.
		byte[] data = (byte[]) input;
		// Mode 0 and every other mode make the same call, so mode never changes the result.
		switch (this.mode) {
			default :
				// getClass() throws NullPointerException when the manager is null, before the read
				// runs.
				this.activity.getClass();
				return PressToolSyncManager.readEntryCount(data, this.serviceCallback);
			case 0 :
				this.activity.getClass();
				return PressToolSyncManager.readEntryCount(data, this.serviceCallback);
		}
		
	}

	public BleDataMapper(PressToolSyncManager activity, RegisteredBLEPressTool serviceCallback, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.serviceCallback = serviceCallback;
	}
}
