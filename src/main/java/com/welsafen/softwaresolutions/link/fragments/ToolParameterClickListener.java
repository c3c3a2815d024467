package com.welsafen.softwaresolutions.link.fragments;

/**
 * Receives the reset button of the cable distance parameter.
 */
public interface ToolParameterClickListener {
    void onResetCableDistance();
}
