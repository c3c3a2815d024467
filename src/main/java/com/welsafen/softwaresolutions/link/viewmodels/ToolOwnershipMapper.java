/*
 * Function for ControlModeViewModel. It takes a Boolean, logs a session authorize event together
 * with whether the current user is not the tool's owner, passes the Boolean to
 * statusHolder.onSessionUnauthorized, and returns the Observable it was built with. Both modes run
 * the same steps.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;

import functions.Function2;
import io.reactivex.rxjava3.core.Observable;

public final class ToolOwnershipMapper implements Function2<Object, Observable<Object>> {
	public final ControlModeViewModel owner;
	public final RegisteredBLEGenericTool tool;
	public final Observable result;
	public final int mode;

	public ToolOwnershipMapper(ControlModeViewModel owner, RegisteredBLEGenericTool tool, Observable result, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.tool = tool;
		this.result = result;
	}

	@Override
	public final Observable<Object> apply(Object obj) {
		switch(mode) {
			case 0: {
				Boolean disabled = (Boolean)obj;
				ControlModeViewModel model = this.owner;
				// The owner flag is inverted, so a tool owned by the current user passes false.
				model.trackSessionAuthorize(disabled, !tool.isCurrentUserToolOwner());
				model.statusHolder.onSessionUnauthorized(disabled);
				return result;
			}
			default: {
				Boolean disabled = (Boolean)obj;
				ControlModeViewModel model = this.owner;
				model.trackSessionAuthorize(disabled, !tool.isCurrentUserToolOwner());
				model.statusHolder.onSessionUnauthorized(disabled);
				return result;
			}
		}
	}
}
