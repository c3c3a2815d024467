package com.welsafen.softwaresolutions.link.fragments;

import android.os.Handler;
import android.os.Looper;

import com.welsafen.softwaresolutions.link.viewmodels.ToolListViewModel;

import listeners.BlePressToolListener;
import listeners.CloudSyncListener;

/**
 * Forwards press-tool BLE and cloud-sync callbacks to the toolbox fragment's view model, using
 * fragment.isPaused as a guard.
 */
public final class PressToolLifecycleListener implements CloudSyncListener, BlePressToolListener {
    public final ToolboxFragment fragment;

    @Override
    public void onPressToolReady() {
        // isPaused debounces ready and changed events. Only the first one schedules the dispatch,
        // 500 ms later on the main thread, until a stop or pause clears the flag.
        if (!fragment.isPaused) {
            this.fragment.isPaused = true;
            ToolListViewModel viewModel = this.fragment.viewModel;
            (new Handler(Looper.getMainLooper())).postDelayed(new DispatchRunnable(viewModel, 11), 500L);
        }

    }

    @Override
    public void onPressToolIdle() {
    }

    @Override
    public void onPressToolGone() {
    }

    @Override
    public void onPressToolUpdated() {
        this.fragment.viewModel.reloadAll();
    }

    @Override
    public void onPressToolChanged() {
        if (!fragment.isPaused) {
            this.fragment.isPaused = true;
            ToolListViewModel viewModel = this.fragment.viewModel;
            (new Handler(Looper.getMainLooper())).postDelayed(new DispatchRunnable(viewModel, 11), 500L);
        }
    }

    @Override
    public void onPressToolStopped() {
        // Restarts scanning, then clears the flag so ready and changed events can schedule again.
        this.fragment.viewModel.startScan();
        fragment.isPaused = false;
    }

    public PressToolLifecycleListener(ToolboxFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPressToolPaused() {
        this.fragment.viewModel.startScan();
        fragment.isPaused = false;
    }
}
