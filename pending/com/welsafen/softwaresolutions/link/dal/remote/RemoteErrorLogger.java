package com.welsafen.softwaresolutions.link.dal.remote;

import retrofit2.HttpException;

/**
 * Logs the HTTP errors of the registered-tool pages through the source's reporter. Every kind logs
 * the same way; errors that are not HttpException are not logged.
 */
public final class RemoteErrorLogger implements functions.Consumer2 {
    public final int kind;
    public final BleToolsRemoteSource source;

    public RemoteErrorLogger(BleToolsRemoteSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void accept(java.lang.Object obj) {
        if (obj instanceof HttpException) {
            source.errorHandler.logHttpError((HttpException) obj);
        }
    }
}
