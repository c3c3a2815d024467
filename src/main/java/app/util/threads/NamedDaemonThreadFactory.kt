package app.util.threads

import java.util.concurrent.ThreadFactory

/**
 * An `java.util.concurrent.ThreadFactory` implementation that simply
 * generates named threads with the given daemon flag.
 */
class NamedDaemonThreadFactory(
    private val threadName: String,
    private val daemon: Boolean
) : ThreadFactory {

    /**
     * Every thread from this factory gets the same name. Daemon threads don't keep the JVM alive.
     */
    override fun newThread(r: Runnable): Thread {
        return Thread(r, threadName).apply {
            isDaemon = daemon
        }
    }
}
