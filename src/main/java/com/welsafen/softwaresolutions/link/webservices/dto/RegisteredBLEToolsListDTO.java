/*
 * Wraps a user's registered tools under the user_tools key; the constructor starts an empty list,
 * so the getter gives an empty list, not null, when nothing fills it.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class RegisteredBLEToolsListDTO {

    private List<RegisteredBLEToolResponseDTO> user_tools;

    public RegisteredBLEToolsListDTO() {
        user_tools = new ArrayList<>();
    }

    public List<RegisteredBLEToolResponseDTO> getUserTools() {
        return user_tools;
    }
}
