/*
 * Mutable holder for a Packet result and a Throwable; both fields start as null and are written
 * directly.
 */
package com.welsafen.softwaresolutions.link.managers;

import app.binary.Packet;

public final class ResultHolder implements ManagerMarker2 {
	public Packet result;
	public Throwable error;
}
