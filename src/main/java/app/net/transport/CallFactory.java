package app.net.transport;

/**
 * What ExecutorClient is to its callers: the scheduler that hands transport events to the client's
 * executor (datatransport's Scheduler role).
 */
public interface CallFactory {
}
