package com.welsafen.softwaresolutions.link.fragments;

/**
 * Empty marker interface; it declares no members.
 */
public interface ToolFragmentMarker {
}
