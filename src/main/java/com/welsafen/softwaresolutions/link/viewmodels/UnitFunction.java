package com.welsafen.softwaresolutions.link.viewmodels;

import callbacks.Invokable;

/**
 * Has no side effects; returns the same kotlin.Unit value on every call.
 */
public final class UnitFunction implements Invokable {
	@Override
	public final Object invoke() {
		return kotlin.Unit.INSTANCE;
	}
}
