/*
 * Subclass of InitialActivity that wraps the lifecycle the same way as the other activity
 * subclasses. The helper's static slot is swapped to this instance's helper around the base
 * onCreate and restored afterwards, and each setContentView overload calls the helper after the
 * base call. Unlike the others, onCreate sets no layout here.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;

public final class InitialActivity_ extends InitialActivity
        implements ViewFinder, ContentRefresher {

    public final okhttp3.internal.connection.n_2 helper2 =
            new okhttp3.internal.connection.n_2(1);

    public InitialActivity_() {
        new HashMap();
    }

    /**
     * Left empty because InitialActivity has no view fields to fill from the finder.
     */
    @Override
    public final void bindViews(ViewFinder finder) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the base class is created
        okhttp3.internal.connection.n_2 previous = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = helper2;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = previous;
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper2.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        helper2.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper2.b(this);
    }
}
