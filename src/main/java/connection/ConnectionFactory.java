package connection;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

/**
 * Schedules ExecutorClient's upload work: datatransport's WorkScheduler.
 */
public interface ConnectionFactory extends WorkScheduler {
}
