/*
 * Maps server responses about a registered BLE tool onto RegisteredBLETool objects through
 * RegisteredToolSyncManager.applyServerResponse. Modes 0 to 2 apply a single-tool response onto
 * the held tool and return that same instance, so the caller's tool is updated in place. Any other
 * mode reads a list response and builds a new tool of the held tool's class from the list's first
 * entry. In that mode the held tool is only read for its class.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolResponseDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolsListDTO;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ToolResponseMapper implements i6.o_2 {
    public final int mode;
    public final RegisteredToolSyncManager repository;
    public final RegisteredBLETool tool;

    public ToolResponseMapper(RegisteredToolSyncManager repository, RegisteredBLETool tool, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.tool = tool;
    }

    @Override
    public final Object apply(Object response) {
        switch (mode) {
            case 0: {
                RegisteredBLEToolResponseDTO toolResp = (RegisteredBLEToolResponseDTO) response;
                RegisteredToolSyncManager toolRepo = repository;
                RegisteredBLETool t = tool;
                toolRepo.applyServerResponse(t, toolResp);
                return t;
            }
            case 1: {
                RegisteredBLEToolResponseDTO toolResp = (RegisteredBLEToolResponseDTO) response;
                RegisteredToolSyncManager toolRepo = repository;
                RegisteredBLETool t = tool;
                toolRepo.applyServerResponse(t, toolResp);
                return t;
            }
            case 2: {
                RegisteredBLEToolResponseDTO toolResp = (RegisteredBLEToolResponseDTO) response;
                RegisteredToolSyncManager toolRepo = repository;
                RegisteredBLETool t = tool;
                toolRepo.applyServerResponse(t, toolResp);
                return t;
            }
            default: {
                RegisteredBLEToolsListDTO listResp = (RegisteredBLEToolsListDTO) response;
                RegisteredToolSyncManager toolRepo = repository;
                // The held tool only picks the class of the new object; a tool that is neither a
                // press tool nor a generic tool leaves tmp null.
                RegisteredBLETool tmp = null;
                RegisteredBLETool t = tool;
                if (t instanceof RegisteredBLEPressTool) {
                    tmp = new RegisteredBLEPressTool();
                } else if (t instanceof RegisteredBLEGenericTool) {
                    tmp = new RegisteredBLEGenericTool();
                }
                // For a press or generic tool, a null or empty list returns a blank new tool with
                // no server data, not null.
                if (listResp != null && !listResp.getUserTools().isEmpty()) {
                    // Only the first entry is used; any further tools in the list are ignored.
                    RegisteredBLEToolResponseDTO serverResponse = (RegisteredBLEToolResponseDTO) listResp.getUserTools().get(0);
                    RegisteredBLETool newTool = tmp;
                    toolRepo.applyServerResponse(newTool, serverResponse);
                    // The server timestamp is set here from dateModified converted to UTC; an
                    // invalid or missing date leaves it unset on the new tool.
                    if (LinkUtils.isValidDateTime(serverResponse.getDateModified())) {
                        newTool.setServerTimestamp(DateTime.parse(serverResponse.getDateModified()).toDateTime(DateTimeZone.UTC));
                    }
                }
                return tmp;
            }
        }
    }
}
