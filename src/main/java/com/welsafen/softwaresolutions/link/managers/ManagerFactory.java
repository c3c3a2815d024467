/*
 * Builds a new object on each get call, choosing what to build from the kind fixed at construction
 * and feeding it from the same ContextProvider. Kind 0 gives a ProductImageManager, 1 a
 * LocationTracker, 2 a NotificationHelper, 3 an AnalyticsTracker backed by FirebaseAnalytics and 4
 * a PreferencesHolder. Any other kind gives a PreferencesProvider. Nothing is cached, so two calls
 * return two separate instances.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.Context;

import analytics.AnalyticsTracker;
import app.link.repository.PreferencesHolder;
import app.link.repository.PreferencesProvider;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welsafen.softwaresolutions.link.ToolboxApplication;

public final class ManagerFactory implements dagger.internal.b_2 {
    public final int kind;
    public final app.di.ContextProvider dependency;

    public ManagerFactory(app.di.ContextProvider contextProvider, int i) {
        this.kind = i;
        this.dependency = contextProvider;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new ProductImageManager((Context) this.dependency.get());
            case 1:
                // Kinds 1 and 2 cast the provided object to ToolboxApplication, so their provider
                // has to hand over the application itself; any other Context type throws
                // ClassCastException.
                ToolboxApplication app = (ToolboxApplication) this.dependency.get();
                LocationTracker locationTracker = new LocationTracker();
                locationTracker.context = app;
                // The tracker is registered as both the connection callback and the failure
                // listener. The client is only built here, not connected.
                locationTracker.apiClient = new GoogleApiClient.Builder(app).addApi(LocationServices.API).addConnectionCallbacks(locationTracker).addOnConnectionFailedListener(locationTracker).build();
                locationTracker.locationRequest = new LocationRequest();
                // The intervals are in milliseconds: updates are asked for about every 15 s but
                // may arrive as often as every 10 s.
                locationTracker.locationRequest.setInterval(15000);
                locationTracker.locationRequest.setFastestInterval(10000);
                locationTracker.locationRequest.setPriority(102);
                return locationTracker;
            case 2:
                return new NotificationHelper((ToolboxApplication) this.dependency.get());
            case 3:
                Context context2 = (Context) this.dependency.get();
                AnalyticsTracker app2 = new AnalyticsTracker();
                app2.firebaseAnalytics = FirebaseAnalytics.getInstance(context2);
                return app2;
            case 4:
                return new PreferencesHolder((Context) this.dependency.get());
            default:
                return new PreferencesProvider((Context) this.dependency.get());
        }
    }
}
