package com.welsafen.softwaresolutions.link.viewmodels;

import callbacks.Invokable;

/**
 * Has no side effects; returns the same kotlin.s_2.a value on every call.
 */
public final class UnitFunction implements Invokable {
	@Override
	public final Object invoke() {
		return kotlin.s_2.a;
	}
}
