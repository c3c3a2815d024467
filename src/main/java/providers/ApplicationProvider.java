package providers;

import com.welsafen.softwaresolutions.link.ToolboxApplication;

/**
 * Hands out the application the settings screen was built with.
 */
public final class ApplicationProvider implements javax.inject.Provider<ToolboxApplication> {
    public final ToolboxApplication application;

    public ApplicationProvider(ToolboxApplication application) {
        this.application = application;
    }

    @Override
    public ToolboxApplication get() {
        return application;
    }
}
