/*
 * Wraps the connected tool model list; it starts as an empty ArrayList, so a fresh instance
 * returns an empty list rather than null.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class ConnectedToolModelsArrayDTO {
    private List<ConnectedToolModelDTO> connected_tool_models = new ArrayList<>();

    public List<ConnectedToolModelDTO> getConnectedToolModels() {
        return connected_tool_models;
    }
}
