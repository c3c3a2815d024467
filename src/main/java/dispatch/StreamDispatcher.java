package dispatch;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * Keeps ExecutorClient's events until they are sent: datatransport's EventStore.
 */
public interface StreamDispatcher extends EventStore {
}
