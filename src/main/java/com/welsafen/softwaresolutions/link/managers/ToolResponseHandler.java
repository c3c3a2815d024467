package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolResponseDTO;

import io.reactivex.rxjava3.functions.Function;

/**
 * The server's answer to a pushed tool (kind 0 created, 1 deleted, 2 updated) is written onto the
 * stored tool, which then goes on to ToolSyncHandler.
 */
public final class ToolResponseHandler implements Function<Object, Object> {
    public final RegisteredToolSyncManager manager;
    public final RegisteredBLETool localTool;
    public final int kind;

    public ToolResponseHandler(RegisteredToolSyncManager manager, RegisteredBLETool localTool, int kind) {
        this.manager = manager;
        this.localTool = localTool;
        this.kind = kind;
    }

    @Override
    public Object apply(Object response) {
        manager.applyServerResponse(localTool, (RegisteredBLEToolResponseDTO) response);
        return localTool;
    }
}
