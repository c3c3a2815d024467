/*
 * Wraps a list of connected tool models; the field has no initializer, so it stays null until
 * something outside this class fills it.
 */
package com.welsafen.softwaresolutions.link.model;

import java.util.List;

public class HabemusConnectedToolModelList {
    private List<HabemusConnectedToolModel> connected_tool_models;

    public List<HabemusConnectedToolModel> getConnected_tool_models() {
        return connected_tool_models;
    }
}
