package config;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

/**
 * The backends ExecutorClient sends through: datatransport's BackendRegistry.
 */
public interface ClientConfig extends BackendRegistry {
}
