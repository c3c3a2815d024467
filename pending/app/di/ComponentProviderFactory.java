package app.di;

import android.content.Context;

/**
 * Provides the Bluetooth manager of the application that the given provider provides.
 */
public final class ComponentProviderFactory implements dagger.internal.b_2 {
    public final Object module;
    public final dagger.internal.b_2 provider;
    public final int kind;

    public ComponentProviderFactory(Object module, dagger.internal.b_2 provider, int kind) {
        this.module = module;
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return ((Context) provider.get()).getSystemService(Context.BLUETOOTH_SERVICE);
    }
}
