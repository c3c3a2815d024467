package sink;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Runs ExecutorClient's store writes one at a time: datatransport's SynchronizationGuard.
 */
public interface FrameSink extends SynchronizationGuard {
}
