/*
 * Subclass of SessionActivity with no views to bind and no layout of its own. onCreate puts this
 * screen's viewInjector into the static n_2.b only while super.onCreate runs, then restores the
 * earlier value. Each setContentView overload calls viewInjector.b(this) after the parent call, so
 * a layout that a caller sets later still goes through that step.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;
import okhttp3.internal.connection.n_2;

public final class SessionActivity_ extends SessionActivity implements ViewFinder, ContentRefresher {
    public final n_2 viewInjector = new n_2(1);

    public SessionActivity_() {
        new HashMap<>();
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        n_2 previous = n_2.b;
        n_2 self = this.viewInjector;
        n_2.b = self;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = previous;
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
