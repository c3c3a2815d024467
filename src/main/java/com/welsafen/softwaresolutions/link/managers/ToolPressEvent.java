package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.BLEPressToolParameter;

/**
 * A parameter read queued on a PressToolSyncManager's request subject.
 */
public final class ToolPressEvent implements CommunicationListener {
    public BLEPressToolParameter parameter;
}
