package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager;

import coroutines.IoDispatcher;

public final class ToolSoftwareVersionViewModel extends androidx.lifecycle.d1_2 {
	public final ToolboxApplication application;
	public final AccountManager accountManager;
	public final RegisteredToolManager registeredToolManager;
	public final kotlinx.coroutines.flow.o2 toolFlow;
	public final kotlinx.coroutines.flow.o2 mutableVersionFlow;
	public final kotlinx.coroutines.flow.c2_2 versionFlow;

	/**
	 * Both flows start at null, which consumers must treat as not yet loaded. The load is launched
	 * on IoDispatcher from the constructor, once per instance.
	 */
	public ToolSoftwareVersionViewModel(
		ToolboxApplication application, AccountManager toolManager, RegisteredToolManager softwareVersionRepository
	) {
		this.application = application;
		this.accountManager = toolManager;
		this.registeredToolManager = softwareVersionRepository;
		toolFlow = kotlinx.coroutines.flow.i_2.b(null);
		mutableVersionFlow = kotlinx.coroutines.flow.i_2.b(null);
		versionFlow = new kotlinx.coroutines.flow.c2_2(mutableVersionFlow);
		kotlinx.coroutines.c0_2.w(androidx.lifecycle.t0_2.h(this), IoDispatcher.INSTANCE, null, new ToolSoftwareVersionDialogFragmentViewModel$1(this, null), 2);
	}
}
