/*
 * Base fragment that fetches shared services from the application's component when it is created.
 * onCreate wraps the location tracker from the component in a new DispatchingHandler, kept as
 * analyticsLogger. It also stores the settings provider's object as pressureRepository. This class
 * never assigns its view fields.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.LocationTracker;

import app.di.AppComponent;
import analytics.AnalyticsTracker;

public class ToolboxFragment2 extends Fragment {

    public View rootView;
    public MapEventListener toolRepository;
    public AnalyticsTracker pressureRepository;
    public DispatchingHandler analyticsLogger;
    public TextView titleView;
    public TextView subtitleView;
    public TextView statusView;
    public TextView detailView;
    public TextView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the static component, which must be non-null by the time onCreate runs.
        AppComponent appComponent = ToolboxApplication.component;
        LocationTracker locationTracker = (LocationTracker) appComponent.locationTrackerProvider.get();
        DispatchingHandler dispatchingHandler = new DispatchingHandler(9);
        dispatchingHandler.secondary = locationTracker;
        this.analyticsLogger = dispatchingHandler;
        // The settings provider's object is cast to AnalyticsTracker, and the cast throws at
        // runtime if the provider supplies another type.
        this.pressureRepository = (AnalyticsTracker) appComponent.settingsProvider.get();
    }
}
