/*
 * Reacts to BlePressToolListener events for a HabemusToolProfileFragment, which the assignment
 * below shows is a ToolProfilesFragment; only connect and disconnect do anything. A connection
 * reloads the view model's data. A disconnection tears down the view model's tool state: it
 * disposes the two ToolDataObserver objects held in its gpsManager and product fields, sets pages
 * to null and empties the item list.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.viewmodels.ToolDataObserver;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter;

import java.util.ArrayList;

import listeners.BlePressToolListener;

public final class DisposeOnClearListener implements BlePressToolListener {
    public final HabemusToolProfileFragment owner;

    public DisposeOnClearListener(HabemusToolProfileFragment habemusToolProfileFragment) {
        this.owner = habemusToolProfileFragment;
    }

    @Override
    public void onService(boolean z) {
    }

    @Override
    public void onMaintenance(boolean z) {
    }

    @Override
    public void onInRange(String str) {
    }

    @Override
    public void onConnected(String str) {
        this.owner.viewModel.loadData();
    }

    @Override
    public void onDisconnected(String str) {
        ToolProfilesFragment toolProfilesFragment = this.owner;
        ToolRegistrationPresenter toolRegistrationPresenter = toolProfilesFragment.viewModel;
        ToolDataObserver toolDataObserver = (ToolDataObserver) toolRegistrationPresenter.gpsManager;
        // The null and isDisposed checks let a disconnect arrive before an observer exists, or
        // after an earlier disconnect already disposed it, without calling dispose again.
        if (toolDataObserver != null && !toolDataObserver.isDisposed()) {
            toolDataObserver.dispose();
        }
        ToolDataObserver toolDataObserver2 = (ToolDataObserver) toolRegistrationPresenter.product;
        if (toolDataObserver2 != null && !toolDataObserver2.isDisposed()) {
            toolDataObserver2.dispose();
        }
        ToolRegistrationPresenter toolRegistrationPresenter2 = toolProfilesFragment.viewModel;
        toolRegistrationPresenter2.pages = null;
        ((ArrayList) toolRegistrationPresenter2.getItems()).clear();
    }

    @Override
    public void triggerSync() {
    }
}
