package app.di;

import android.content.Context;

import state.AppSettings;

/**
 * Provides what the component builds from two inputs: kind 1 the Bluetooth manager of the
 * application that the second input provides, kind 3 the app settings over the repositories and
 * the sync service.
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
        if (kind == 1) {
            return ((Context) provider.get()).getSystemService(Context.BLUETOOTH_SERVICE);
        }
        return new AppSettings(((dagger.internal.b_2) module).get(), provider.get());
    }
}
