package app.di;

import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;

/**
 * Provides the application, which is also the context that the app's objects are built with.
 */
public final class ContextProvider implements dagger.internal.b_2 {
    public final ActionDispatcher applicationModule;
    public final int kind;

    public ContextProvider(ActionDispatcher applicationModule, int kind) {
        this.applicationModule = applicationModule;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return applicationModule.delegate;
    }
}
