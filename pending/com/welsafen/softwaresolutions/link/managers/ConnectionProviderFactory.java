package com.welsafen.softwaresolutions.link.managers;

public final class ConnectionProviderFactory implements dagger.internal.b_2 {
    public final int variant;
    public dagger.internal.b_2 provider;

    public ConnectionProviderFactory() {
        variant = 2;
    }

    @Override
    public Object get() {
        Object add;
        int i = this.variant;
        // Variant 0 wraps a BleOperationManager from the provider. Any other variant, including 2
        // from the no-argument constructor, builds a BleOperationManager from a BleConnection.
        // provider must be set before get().
        switch (i) {
            case 0:
                return new BleToolOperationsManager((BleOperationManager) this.provider.get());
            default:
                add = new BleOperationManager((BleConnection) this.provider.get());

        }
        return add;
    }

    public ConnectionProviderFactory(dagger.internal.b_2 provider, int variant) {
        this.variant = variant;
        this.provider = provider;
    }
}
