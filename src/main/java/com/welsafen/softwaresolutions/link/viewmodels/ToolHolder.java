package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.BLETool;

/**
 * Wraps a BLETool. The tool is fixed, and name stays null until assigned.
 */
public final class ToolHolder {
    public String name;
    public final BLETool tool;

    public ToolHolder(BLETool tool) {
        this.tool = tool;
    }
}
