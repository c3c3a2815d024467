/*
 * Builds the presenter state for product info from the application component and disposes its
 * subscription when the view goes away. onCreate wires the API service, a tool status reporter and
 * an account manager into ServiceDependencies behind a FragmentActionHandler, then stores that
 * handler, the application and a second account manager in the presenter. It also copies the
 * product and the support-library flag from the arguments and prepares an endless spin animation.
 * updateViewState switches the loading, empty, content, error and retry views from one visibility
 * value and a loading flag.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.compose.foundation.lazy.staggeredgrid.o_2;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver;
import com.welsafen.softwaresolutions.link.dal.remote.ServiceDependencies;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import app.di.AppComponent;
import adapters.ItemsAdapter;
import api.ApiService;
import app.report.ToolStatusReporter;
import analytics.AnalyticsTracker;

import java.util.ArrayList;

public class ProductInfoFragment extends Fragment {

    public boolean autoRefresh = false;
    public RecyclerView productList;
    public TextView titleText;
    public View retryButton;
    public View emptyView;
    public View contentView;
    public View errorView;
    public View loadingView;
    public ItemsAdapter ItemsAdapter;
    /**
     * Presenter state from onCreate; its e holds the subscription disposed in onDestroyView, and
     * its g receives the click listener created there.
     */
    public o_2 presenter;

    public RotateAnimation spinAnimation;


    public AnalyticsTracker analyticsLogger;

    public DelegatingCallback updateListener;
    public boolean loading;

    /**
     * Builds a RelatedAppsFragment carrying the product under extraProduct and the flag under
     * openedFromSupportLibrary.
     */
    public static RelatedAppsFragment newInstance(final Product appVersion, boolean openedFromSupportLibrary) {
        final Bundle args = new Bundle();
        args.putSerializable("extraProduct", appVersion);
        args.putBoolean("openedFromSupportLibrary", openedFromSupportLibrary);

        final RelatedAppsFragment fragment = new RelatedAppsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * showError is a View visibility constant applied directly to errorView. The empty view and
     * retry button show only when it is VISIBLE and nothing is loading, while the loading and
     * content views both follow showLoading. Example: (0, false) shows error, empty and retry and
     * hides loading and content; (8, true) shows only loading and content.
     */
    public void updateViewState(int showError, boolean showLoading) {
        if (loadingView == null || retryButton == null || emptyView == null)
            return;

        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        retryButton.setClickable(true);
        emptyView.setVisibility(showError == 0 && !showLoading ? View.VISIBLE : View.GONE);
        contentView.setVisibility(showLoading ? View.VISIBLE : View.GONE);

        errorView.setVisibility(showError);
        retryButton.setVisibility(showError == 0 && !showLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppComponent component = ToolboxApplication.component;
        ToolboxApplication application = (ToolboxApplication) component.appModule.application;
        ApiService apiService = component.apiService();
        ToolStatusReporter tokenStore = component.createToolStatusReporter();
        AccountManager accountManager = component.createAccountManager();
        ServiceDependencies dependencies = new ServiceDependencies();
        dependencies.apiService = apiService;
        dependencies.errorHandler = tokenStore;
        dependencies.manager = accountManager;
        FragmentActionHandler actionHandler = new FragmentActionHandler(26);
        actionHandler.target = dependencies;
        AccountManager presenterAccountManager = component.createAccountManager();
        o_2 state = new o_2();
        state.h = application;
        state.c = actionHandler;
        state.d = presenterAccountManager;
        state.f = new ArrayList<>();
        presenter = state;
        analyticsLogger = (AnalyticsTracker) component.analyticsTrackerProvider.get();

        // Both presenter fields stay unset when the arguments or the product are missing. The flag
        // was stored with putBoolean and comes back boxed from getSerializable.
        if (getArguments() != null && getArguments().getSerializable("extraProduct") != null) {
            presenter.a = (Boolean) getArguments().getSerializable("openedFromSupportLibrary");
            presenter.b = (Product) getArguments().getSerializable("extraProduct");
        }

        updateListener = new DelegatingCallback(this, 11);
        com.google.common.reflect.g onClickListener = new com.google.common.reflect.g(this, 28);
        presenter.g = onClickListener;

        // Turns a full circle about the view's own centre (half its width and height), 700 ms per
        // turn, easing in and out each cycle and repeating until cancelled.
        spinAnimation = new RotateAnimation(0.0F, 360.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(700L);
        spinAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        spinAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a pending presenter subscription from calling back into destroyed
        // views; a missing or already disposed one is left alone.
        GpsTimeoutObserver disposable = (GpsTimeoutObserver) this.presenter.e;
        if (disposable != null && !disposable.isDisposed()) {
            ((GpsTimeoutObserver) this.presenter.e).dispose();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The adapter may not exist yet on resume; when it does, every row is rebound from the
        // current data.
        if (ItemsAdapter != null) {
            ItemsAdapter.notifyDataSetChanged();
        }
    }
}
