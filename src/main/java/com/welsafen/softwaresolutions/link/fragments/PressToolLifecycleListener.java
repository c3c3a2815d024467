/*
 * Reacts to press tool, sync and Bluetooth or location events for a toolbox fragment, using the
 * fragment's isPaused flag as a gate. A ready or changed event sets the flag and posts a delayed
 * action for the view model on the main thread. Scan restarts clear the flag again. A finished
 * normal sync reloads all data in the view model.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Handler;
import android.os.Looper;

import com.welsafen.softwaresolutions.link.viewmodels.ToolListViewModel;

import com.welsafen.softwaresolutions.link.broadcastReceiver.BluetoothAndLocationBroadcastReceiver;

import listeners.CloudSyncListener;

public final class PressToolLifecycleListener implements CloudSyncListener, BluetoothAndLocationBroadcastReceiver.Listener {
    public final ToolboxFragment fragment;

    public void onPressToolReady() {
        // The flag is set before posting, so further ready or changed events are ignored until a
        // scan restart clears it. This keeps at most one delayed dispatch pending.
        if (!fragment.isPaused) {
            this.fragment.isPaused = true;
            ToolListViewModel viewModel = this.fragment.viewModel;
            (new Handler(Looper.getMainLooper())).postDelayed(new DispatchRunnable(viewModel, 11), 500L);
        }

    }

    @Override
    public void onSyncError() {
    }

    @Override
    public void onToolSyncFinished() {
    }

    @Override
    public void onNormalSyncFinished() {
        this.fragment.viewModel.reloadAll();
    }

    public void onPressToolChanged() {
        if (!fragment.isPaused) {
            this.fragment.isPaused = true;
            ToolListViewModel viewModel = this.fragment.viewModel;
            (new Handler(Looper.getMainLooper())).postDelayed(new DispatchRunnable(viewModel, 11), 500L);
        }
    }

    /**
     * Restarts scanning and clears the gate, so the next ready or changed event can schedule a
     * dispatch again.
     */
    @Override
    public void onBluetoothOrLocationChanged() {
        this.fragment.viewModel.startScan();
        fragment.isPaused = false;
    }

    public PressToolLifecycleListener(ToolboxFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    /**
     * Same effect as a Bluetooth or location change: scanning restarts and the gate reopens.
     */
    public void onPressToolPaused() {
        this.fragment.viewModel.startScan();
        fragment.isPaused = false;
    }
}
