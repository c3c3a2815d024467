/*
 * Subclass of InitialSetupActivity that sets the initial setup layout at the end of onCreate.
 * Around the base onCreate it swaps the helper's static slot to this instance's helper and then
 * restores the earlier value, as the other activity subclasses do. bindViews assigns the view
 * pager and then calls setupViews. Each setContentView overload calls the helper after the base
 * call.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.NonSwipeableViewPager;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;

public final class InitialSetupActivity_ extends InitialSetupActivity
        implements ViewFinder, ContentRefresher {

    public final okhttp3.internal.connection.n_2 helper =
            new okhttp3.internal.connection.n_2(1);

    public InitialSetupActivity_() {
        new HashMap();
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        viewPager = (NonSwipeableViewPager) finder.findView(R.id.view_pager);
        // Must follow the assignment above, because setupViews reads viewPager straight away.
        setupViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier the current one while the base class is created
        okhttp3.internal.connection.n_2 previous = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = helper;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = previous;
        setContentView(R.layout.activity_initial_setup_activity);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        helper.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.b(this);
    }
}
