/*
 * Subclass of ServiceCenterActivity that looks up the retry container and sets
 * activity_service_centers as the layout. As in the other underscore-suffixed screens, the static
 * n_2.b holds this screen's viewInjector only while super.onCreate runs. Every setContentView
 * overload calls viewInjector.b(this) after the parent call.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;
import okhttp3.internal.connection.n_2;

public final class ServiceCenterActivity_ extends ServiceCenterActivity implements ViewFinder, ContentRefresher {
    public final n_2 viewInjector = new n_2(1);

    public ServiceCenterActivity_() {
        new HashMap<>();
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        viewFinder.findViewById(R.id.container_btn_retry);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        n_2 previous = n_2.b;
        n_2 self = this.viewInjector;
        n_2.b = self;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = previous;
        // The layout is set only after super.onCreate has built the fragment and its transaction.
        setContentView(R.layout.activity_service_centers);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        this.viewInjector.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.b(this);
    }
}
