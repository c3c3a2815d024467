/*
 * Adapts RegisteredToolSyncManager calls into reactive callbacks, chosen by the int c. accept
 * reconciles one tool when c is 0, 1 or 2, syncs every tool of a list with true when c is 4, and
 * syncs one tool with false for any other value. apply turns a list of server DTOs into registered
 * tools, one per DTO whose model id the store's catalog knows.
 */
package com.welsafen.softwaresolutions.link.managers;

import app.ble.BleToolFactory;

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.webservices.dto.RegisteredBLEToolResponseDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SyncResultMapper implements i6.g, i6.o_2 {
    public final int c;
    public final RegisteredToolSyncManager toolStore;

    public SyncResultMapper(RegisteredToolSyncManager toolStore, int i) {
        this.c = i;
        this.toolStore = toolStore;
    }

    @Override
    public void accept(Object o) {
        int c = this.c;
        switch (c) {
            case 0: {
                RegisteredBLETool tool = (RegisteredBLETool) o;
                this.toolStore.reconcileTool(tool);

                return;
            }
            case 1: {
                RegisteredBLETool tool = (RegisteredBLETool) o;
                this.toolStore.reconcileTool(tool);

                return;
            }
            case 2: {
                RegisteredBLETool tool = (RegisteredBLETool) o;
                this.toolStore.reconcileTool(tool);

                return;
            }
            case 4: {
                // The input must be a List of RegisteredBLETool. Each element is cast as it comes,
                // so an element of another type throws ClassCastException partway through, after
                // the earlier tools have already been synced.
                List list = (List) o;
                RegisteredToolSyncManager toolStore = this.toolStore;
                List tools = list;
                Iterator iterator = tools.iterator();

                while (iterator.hasNext()) {
                    RegisteredBLETool toolx = (RegisteredBLETool) iterator.next();
                    toolStore.syncTool(toolx, true);
                }

                return;
            }
            // Any other code, 3 included, syncs a single tool with false.
            default: {
                RegisteredBLETool tool = (RegisteredBLETool) o;
                this.toolStore.syncTool(tool, false);

                return;
            }
        }
    }

    @Override
    public Object apply(Object o) {
        // A null or empty list gives an empty result, never null.
        List createdTool = (List) o;
        RegisteredToolSyncManager toolStore = this.toolStore;

        ArrayList registeredTools = new ArrayList();

        if (createdTool != null && !createdTool.isEmpty()) {
            Iterator iterator = createdTool.iterator();

            while (iterator.hasNext()) {
                RegisteredBLEToolResponseDTO element = (RegisteredBLEToolResponseDTO) iterator.next();

                // Null entries and DTOs whose model id the catalog cannot find are dropped
                // silently. For example, three DTOs with one unknown model give two tools.
                if (element != null) {
                    ConnectedToolModel model = toolStore.modelCatalog.findModelById(element.getConnectedToolModelId());

                    if (model != null) {
                        // The factory builds the tool from the catalog model. applyServerResponse
                        // then applies the DTO to the tool before it is collected.
                        RegisteredBLETool pressTool = BleToolFactory.createRegisteredTool(model);

                        toolStore.applyServerResponse(pressTool, element);
                        registeredTools.add(pressTool);
                    }
                }
            }
        }

        registeredTools.size();

        return registeredTools;
    }
}
