/*
 * Screen that reads a service center, product id, product name and widget flag from its launch
 * intent and hands them to a new ServiceCentersFragment. onCreate takes the account manager and
 * analytics tracker from the application component and creates a cloud sync service. It then
 * builds the fragment's argument bundle and passes the fragment to a transaction built on the
 * fragment manager from s(). The Up button finishes the screen, and each resume records the screen
 * with the analytics tracker.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersFragment;
import com.welsafen.softwaresolutions.link.model.ServiceCenter;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;

import analytics.AnalyticsTracker;
import app.di.AppComponent;
import lifecycle.ToolFilter;

/**
 * Activity that hosts the service centers fragment for a product.
 */
public class ServiceCenterActivity extends BaseActivityWithoutPermissions {
    public AnalyticsTracker analyticsTracker;
    public ServiceCentersFragment serviceCentersFragment;


    @Override
    public final ToolFilter getPresenter() {
        return null; // this screen has no presenter
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppComponent component = ToolboxApplication.component;
        accountManager = component.createAccountManager();
        cloudSyncService = new CloudSyncServicePostLollipop();
        analyticsTracker = (AnalyticsTracker) component.analyticsTrackerProvider.get();

        ServiceCenter selectedServiceCenter = null;
        // Each extra is read only when present. Otherwise the defaults stay: a null center,
        // product id -1, a null name and false for the widget flag.
        if (getIntent().hasExtra("ExtraServiceCenter")) {
            selectedServiceCenter = (ServiceCenter) getIntent().getExtras().getSerializable("ExtraServiceCenter");
        }


        int selectedProductId = -1;
        if (getIntent().hasExtra("ExtraProductId")) {
            selectedProductId = getIntent().getIntExtra("ExtraProductId", -1);
        }

        String selectedProductName = null;
        if (getIntent().hasExtra("ExtraProductName")) {
            selectedProductName = getIntent().getStringExtra("ExtraProductName");
        }

        boolean IsOpenedFromWidge=false;
        if (getIntent().hasExtra("IsOpenedFromWidget")) {
            IsOpenedFromWidge = getIntent().getBooleanExtra("IsOpenedFromWidget",false);
        }



        ServiceCentersFragment fragment = new ServiceCentersFragment();
        Bundle serviceCentersFragmentBundle = new Bundle();
        serviceCentersFragmentBundle.putSerializable("ExtraServiceCenter", selectedServiceCenter);
        serviceCentersFragmentBundle.putInt("ExtraProductId", selectedProductId);
        serviceCentersFragmentBundle.putString("ExtraProductName", selectedProductName);
        serviceCentersFragmentBundle.putBoolean("IsOpenedFromWidget", IsOpenedFromWidge);
        // Unlike the other four values, hasHomeButton does not come from the intent; this screen
        // always passes true.
        serviceCentersFragmentBundle.putBoolean("hasHomeButton",true);
        fragment.setArguments(serviceCentersFragmentBundle);
        serviceCentersFragment = fragment;

        FragmentManager manager = s();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
        transaction.f(serviceCentersFragment, R.id.container_service_centers);
        transaction.c();
    }






    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // finish() does not return early; the item is still passed to the parent handler, and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Recorded on every resume, so coming back to this screen from another one logs it again.
        analyticsTracker.trackScreen(this, "Find Service Center For Product");
    }
}
