package com.welsafen.softwaresolutions.link.dal.remote;

import functions.Consumer2;
import functions.Predicate2;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolsListDTO;

import retrofit2.HttpException;

/**
 * The registered tools sync's stop test (kind 3) and its HTTP error logger (every other kind).
 */
public final class RemoteSourceCallbacks implements Predicate2, Consumer2 {
    public final BleToolsRemoteSource source;
    public final int kind;

    public RemoteSourceCallbacks(BleToolsRemoteSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void accept(java.lang.Object obj) {
        if (obj instanceof HttpException) {
            source.errorHandler.logHttpError((HttpException) obj);
        }
    }

    /**
     * A page of fewer than 100 tools is the last one; takeUntil still emits it.
     */
    @Override
    public boolean test(java.lang.Object obj) {
        return ((RegisteredBLEToolsListDTO) obj).getUserTools().size() < 100;
    }
}
