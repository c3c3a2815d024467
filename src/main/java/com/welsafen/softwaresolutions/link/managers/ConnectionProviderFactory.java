/*
 * Builds BLE manager objects on demand and builds the parameters view model for a tool. get() uses
 * the variant set at construction: variant 0 wraps the provider's BleOperationManager in a
 * BleToolOperationsManager, and any other variant wraps the provider's BleConnection in a new
 * BleOperationManager. observe_ToolDataSource does not use the provider. It reads the tool field,
 * which may be null, and the application's static component, then picks one of three view models
 * by tool type.
 */
package com.welsafen.softwaresolutions.link.managers;

import app.di.AppComponent;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType;
import com.welsafen.softwaresolutions.link.viewmodels.GenericDrainCleanerToolParametersFragmentViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.GenericPowerDrive760ToolParametersFragmentViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.GenericRP251ToolParametersFragmentViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolDataSource;

public final class ConnectionProviderFactory implements dagger.internal.b_2 {
    /**
     * Selects what get() builds: 0 gives a BleToolOperationsManager and any other value gives a
     * BleOperationManager. The no-argument constructor sets it to 2.
     */
    public final int variant;
    /**
     * Upstream provider. get() casts its result to BleOperationManager for variant 0 and to
     * BleConnection otherwise, so a provider of the wrong kind fails with ClassCastException when
     * get() is called.
     */
    public dagger.internal.b_2 provider;
    /** The tool of the parameters screen this scope serves (AppComponent.observe_RegisteredGenericTool). */
    public RegisteredBLEGenericTool tool;

    /**
     * Leaves provider null. On an instance made this way, only observe_ToolDataSource, which never
     * reads the provider, can run without a NullPointerException.
     */
    public ConnectionProviderFactory() {
        variant = 2;
    }

    @Override
    public Object get() {
        Object add;
        int i = this.variant;
        // Each call builds a new object, and nothing is cached.
        switch (i) {
            case 0:
                return new BleToolOperationsManager((BleOperationManager) this.provider.get());
            default:
                add = new BleOperationManager((BleConnection) this.provider.get());

        }
        return add;
    }

    /**
     * The parameters view model for the tool's kind: RP251 and PowerDrive 760 tools have their own,
     * every other tool (drain cleaners, ADM) the drain cleaner's.
     */
    public ToolDataSource observe_ToolDataSource() {
        AppComponent component = ToolboxApplication.component;
        // A null tool gives a null model, and that null model still goes through the type checks
        // below.
        ConnectedToolModel model = tool == null ? null : tool.getConnectedToolModel();
        // The shared operation queue. The RP251 branch wraps it in a ToolParameterWriter and the
        // PowerDrive 760 branch in a BleQueueOperationBase, while the fallback does not use it.
        BleOperationManager queue = component.getBleOperationManager();
        // RP251 is tested before PowerDrive 760, so a model that matches both gets the RP251 view
        // model.
        if (GenericToolType.Companion.isRP251Tool(model)) {
            return new GenericRP251ToolParametersFragmentViewModel(component.application, new ToolParameterWriter(queue),
                    component.createSyncController(), component.createReportBuilder());
        }
        if (GenericToolType.Companion.isPowerDrive760Tool(model)) {
            return new GenericPowerDrive760ToolParametersFragmentViewModel(component.application, new BleQueueOperationBase(queue),
                    component.createSyncController(), component.createReportBuilder());
        }
        // The fallback takes its reader from toolDataReaderProvider rather than from the queue.
        return new GenericDrainCleanerToolParametersFragmentViewModel(component.application, component.toolDataReaderProvider.get(),
                component.createSyncController(), component.createReportBuilder());
    }

    public ConnectionProviderFactory(dagger.internal.b_2 provider, int variant) {
        this.variant = variant;
        this.provider = provider;
    }
}
