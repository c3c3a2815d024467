package com.welsafen.softwaresolutions.link.managers;

import communication.CommunicationManager;

/**
 * Dagger factory that builds one of several managers from a single provider, chosen by
 * factoryType.
 */
public final class ManagerFactory2 implements dagger.internal.b_2 {
    public final dagger.internal.b_2 provider;
    public final int factoryType;

    public ManagerFactory2(dagger.internal.b_2 provider, int factoryType) {
        this.factoryType = factoryType;
        this.provider = provider;
    }

    private Object provide() {
        // Type 0 casts the provider's value to CommunicationManager; 1 to 3 and any other value
        // cast it to BleOperationManager. The provider must yield the matching type or the
        // cast throws.
        switch (factoryType) {
            case 0:
                CommunicationManager communicationManager = ((CommunicationManager)provider.get());
                ChildFragmentManager manager = new ChildFragmentManager();
                manager.communicationManager = communicationManager;

                return manager;
            case 1:
                return new ToolDataReader(((BleOperationManager)provider.get()));
            case 2:
                return new BleQueueOperationBase(((BleOperationManager)provider.get()));
            case 3:
                return new ToolParameterWriter(((BleOperationManager)provider.get()));

        }
        return new ToolBleOperations(((BleOperationManager)provider.get()));

    }

    @Override
    public final Object get() {
        return provide();
    }

}
