/*
 * Holds an executor, a client config, a connection factory, a stream dispatcher and a frame sink,
 * all final and set once by the constructor, plus a class-wide java.util.logging logger.
 */
package app.net.transport;

import runtime.TransportLog;

import config.ClientConfig;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import connection.ConnectionFactory;

import dispatch.StreamDispatcher;

import sink.FrameSink;

public final class ExecutorClient implements CallFactory {
    public static final Logger logger;
    public final Executor executor;
    public final ClientConfig config;
    public final ConnectionFactory connector;
    public final StreamDispatcher dispatcher;
    public final FrameSink sink;

    public ExecutorClient(Executor executor, ClientConfig config, ConnectionFactory connector, StreamDispatcher dispatcher, FrameSink sink) {
        super();
        this.executor = executor;
        this.config = config;
        this.connector = connector;
        this.dispatcher = dispatcher;
        this.sink = sink;
    }

    static {
        // The logger is named after TransportLog, not this class, so its level and handlers are
        // whatever that logger name is configured with.
        logger = Logger.getLogger(TransportLog.class.getName());
    }
}
