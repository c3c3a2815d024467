package com.welsafen.softwaresolutions.link.viewmodels;

import callbacks.Invokable;

/**
 * Has no side effects; returns the same app.s_2.a value on every call.
 */
public final class UnitFunction implements Invokable {
	@Override
	public final Object invoke() {
		return app.s_2.a;
	}
}
