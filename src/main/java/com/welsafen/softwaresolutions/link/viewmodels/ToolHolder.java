package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.BLETool;

/**
 * Wraps a BLETool. The tool is fixed; imagePath, its product's local thumbnail, stays null until
 * assigned.
 */
public final class ToolHolder {
    public String imagePath;
    public final BLETool tool;

    public ToolHolder(BLETool tool) {
        this.tool = tool;
    }
}
