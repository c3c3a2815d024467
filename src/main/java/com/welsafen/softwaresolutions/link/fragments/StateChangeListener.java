/*
 * Refreshes a LastSeenFragment whenever a cloud sync ends, whether normally, with an error or
 * after a tool sync. Each case first updates the connected tool through ToolLocationFragment, then
 * refreshes the fragment.
 */
package com.welsafen.softwaresolutions.link.fragments;

import listeners.CloudSyncListener;

public final class StateChangeListener implements CloudSyncListener {

    public final LastSeenFragment fragment;

    public StateChangeListener(LastSeenFragment lastSeenFragment) {
        this.fragment = lastSeenFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNormalSyncFinished() {
        LastSeenFragment fragment = this.fragment;
        ToolLocationFragment.updateConnectedTool(fragment);
        fragment.refresh();
    }

    @Override
    public void onSyncError() {
        LastSeenFragment fragment = this.fragment;
        ToolLocationFragment.updateConnectedTool(fragment);
        fragment.refresh();
    }

    @Override
    public void onToolSyncFinished() {
        LastSeenFragment fragment = this.fragment;
        ToolLocationFragment.updateConnectedTool(fragment);
        fragment.refresh();
    }
}
