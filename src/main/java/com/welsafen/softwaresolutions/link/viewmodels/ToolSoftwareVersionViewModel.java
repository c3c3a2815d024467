/*
 * Holds a registered tool and a selected software version for a screen as state flows. Loading is
 * handed to CollectVersionStateKt, which receives this instance and so can write both mutable
 * flows. Observers read the version through versionFlow.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolManager;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.ToolSoftwareVersionModel;

public final class ToolSoftwareVersionViewModel extends androidx.lifecycle.ViewModel {
	public final ToolboxApplication application;
	public final AccountManager toolManager;
	public final RegisteredToolManager registeredToolManager;
	public final kotlinx.coroutines.flow.MutableStateFlow<RegisteredBLEGenericTool> versionState;
	public final kotlinx.coroutines.flow.MutableStateFlow<ToolSoftwareVersionModel> selectedVersion;
	public final kotlinx.coroutines.flow.StateFlow<ToolSoftwareVersionModel> versionFlow;

	/**
	 * Both flows start at null, which consumers must treat as not yet loaded. The load is launched
	 * on the IO dispatcher from the constructor, once per instance.
	 */
	public ToolSoftwareVersionViewModel(
		ToolboxApplication application, AccountManager toolManager, RegisteredToolManager softwareVersionRepository
	) {
		this.application = application;
		this.toolManager = toolManager;
		this.registeredToolManager = softwareVersionRepository;
		versionState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
		selectedVersion = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
		// asStateFlow gives a read-only view, so versionFlow always shows selectedVersion's
		// current value but cannot set it.
		versionFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(selectedVersion);
		// Called last, so all three flows are assigned before the loader sees this instance.
		CollectVersionStateKt.launchCollectVersionState(this);
	}
}
