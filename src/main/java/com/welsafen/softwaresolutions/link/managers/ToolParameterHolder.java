package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;

/**
 * Mutable holder for one press-tool parameter; the field is null until assigned.
 */
public final class ToolParameterHolder implements CommunicationListener {
    public BLEPressToolParameter parameter;
}
