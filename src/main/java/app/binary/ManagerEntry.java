/*
 * Pairs a short code with a DispatchingHandler; both fields start unset.
 */
package app.binary;

import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;

public final class ManagerEntry {
	public short code;
	public DispatchingHandler manager;
}
