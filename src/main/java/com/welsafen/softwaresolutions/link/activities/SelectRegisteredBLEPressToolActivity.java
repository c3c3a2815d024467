/*
 * Shows the registered-tools list for the "Add Tool - Select Product" screen. onCreate takes an
 * account manager and an analytics tracker from the application component and prepares a
 * BrowseRegisteredFragment with its arguments, but does not attach it. showToolList places the
 * fragment in fragmentContainer and runs pending transactions at once. Back presses and the
 * toolbar home item both go to the fragment's navigateBack, and each resume reports the screen to
 * the tracker.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsTracker;
import app.di.AppComponent;
import lifecycle.ToolFilter;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.BrowseRegisteredFragment;
import com.welsafen.softwaresolutions.link.fragments.FragmentMarkerA;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;

public class SelectRegisteredBLEPressToolActivity extends BaseActivityWithoutPermissions implements FragmentMarkerA {
    public FrameLayout fragmentContainer;
    public View anchorView;
    public BrowseRegisteredFragment toolListFragment;
    public AnalyticsTracker screenTracker;

    /**
     * super is not called, so the fragment decides what back does. toolListFragment must already
     * have been created by onCreate.
     */
    @Override
    public final void onBackPressed() {
        this.toolListFragment.navigateBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent injector = ToolboxApplication.component;
        this.accountManager = injector.createAccountManager();
        this.cloudSyncService = new CloudSyncServicePostLollipop();
        this.screenTracker = (AnalyticsTracker) injector.settingsProvider.get();
        this.toolListFragment = new BrowseRegisteredFragment();
        Bundle args = new Bundle();
        // The list is told to include nearby tools and to leave out power tools.
        args.putBoolean("hasNearbyTools", true);
        args.putBoolean("extraShouldShowPowerTools", false);
        this.toolListFragment.setArguments(args);
        // Zero animation ids, so the screen opens without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is also routed to the fragment, but the result still comes from super for every
            // item.
            this.toolListFragment.navigateBack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.screenTracker.trackScreen(this, "Add Tool - Select Product");
    }

    /**
     * Supplies no ToolFilter, so callers of getPresenter receive null.
     */
    @Override
    public final ToolFilter getPresenter() {
        return null;
    }

    /**
     * fragmentContainer must be set before this runs, or getId throws.
     */
    public final void showToolList() {
        FragmentManager fragmentManager = s();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        int containerId = this.fragmentContainer.getId();
        transaction.f(this.toolListFragment, containerId);
        transaction.c();
        FragmentManager pendingManager = s();
        // Running pending transactions means the list fragment is attached by the time this method
        // returns.
        pendingManager.executePendingTransactions();
    }
}
