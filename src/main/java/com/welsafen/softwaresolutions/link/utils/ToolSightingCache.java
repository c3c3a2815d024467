package com.welsafen.softwaresolutions.link.utils;

import java.util.HashMap;

import tracking.ToolSighting;

/**
 * The registered tools seen nearby during this run, by model id followed by serial number, so that
 * a tool is reported again only after some hours.
 */
public final class ToolSightingCache {
    private static final HashMap<String, ToolSighting> sightings = new HashMap<>();

    private ToolSightingCache() {
    }

    public static HashMap<String, ToolSighting> getSightings() {
        return sightings;
    }
}
