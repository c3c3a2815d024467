/*
 * Shows a connected press tool's profile state. onCreate runs only when both the registered tool
 * and the product registration arrive in the arguments; it then wires a ToolRegistrationPresenter
 * and creates the tool broadcast receiver. onResume registers that receiver once, and onDestroy
 * unregisters it and disposes the presenter's profile observers. updateVisibility and
 * refreshProfileViews switch between loading, content and summary views. logProfileListRead sends
 * the analytics event for a completed profile-list read.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEPressToolBroadcastReceiver;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.BleScanSource;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ToolRegistrationPresenter;
import com.welsafen.softwaresolutions.link.viewmodels.ViewModelObserver;

import analytics.AnalyticsTracker;
import broadcast.LocalBroadcaster;
import app.di.AppComponent;
import app.emoji.KindedFactory;
import communication.ConnectionListenerRegistry;
import app.binary.ManagerEntry;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ToolProfilesFragment extends Fragment {
    /**
     * Stays null unless onCreate finds both required arguments.
     */
    public ToolRegistrationPresenter viewModel;

    public BLEPressToolBroadcastReceiver toolReceiver;
    public AnalyticsTracker analyticsTracker;
    /**
     * Prevents a second registration across repeated onResume calls; it is reset in onDestroy.
     */
    public boolean receiverRegistered;
    public TextView titleView;
    public TextView toolNameView;
    public TextView toolDetailView;
    public View contentView;
    public View detailsView;
    public RotateAnimation spinnerAnimation;
    public View loadingView;
    public View footerView;
    public View summaryView;
    public View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments().getSerializable("extraRegisteredBLETool") != null && getArguments().get("extraProductRegistration") != null) {
            RegisteredBLEPressTool tool = (RegisteredBLEPressTool) getArguments().getSerializable("extraRegisteredBLETool");
            // ensureToolDependencies and ensureDeviceDependencies run before toolComponent.f and
            // toolComponent.g are read, and ensureProfileDependencies runs before the presenter is
            // built.
            androidx.appcompat.widget.q2_2 toolComponent = ToolboxApplication.getToolHelper(tool);
            AppComponent component = (AppComponent) toolComponent.d;
            component.ensureToolDependencies();
            component.ensureDeviceDependencies();
            ConnectionListenerRegistry toolDataSource = (ConnectionListenerRegistry) ((dagger.internal.b_2) toolComponent.f).get();
            BleScanSource profileManager = (BleScanSource) ((dagger.internal.b_2) toolComponent.g).get();
            component.ensureProfileDependencies();
            ToolRegistrationPresenter presenter = new ToolRegistrationPresenter(4);
            presenter.profileManager = profileManager;
            presenter.toolDataSource = toolDataSource;
            viewModel = presenter;
            toolReceiver = new BLEPressToolBroadcastReceiver();
            analyticsTracker = (AnalyticsTracker) component.analyticsTrackerProvider.get();
            // Exchange and registration are set only after the presenter is wired, from the same
            // arguments checked above.
            viewModel.tool = component.serviceExchange();
            viewModel.productRegistration = (ProductRegistration) getArguments().getSerializable("extraProductRegistration");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration happens at most once, so resuming after a pause does not register the same
        // receiver again.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("STATE_CONNECTED");
            intentFilter.addAction("STATE_DISCONNECTED");
            intentFilter.addAction("TRIGGER_BLE_SYNC");
            LocalBroadcaster.getInstance(getActivity()).registerReceiver(toolReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy, so the receiver keeps getting connection and sync
        // broadcasts while the fragment is paused.
        LocalBroadcaster.getInstance(getActivity()).unregisterReceiver(toolReceiver);
        receiverRegistered = false;
        ToolRegistrationPresenter viewModel;
        io.reactivex.rxjava3.observers.DisposableObserver disposable;

        viewModel = this.viewModel;
        disposable = (ViewModelObserver) viewModel.profileListObserver;

        // Each observer is disposed only if it exists and is still active, and the profile
        // observer below gets the same check.
        if (disposable != null) {
            if (!disposable.isDisposed())
                disposable.dispose();
        }

        disposable = (ViewModelObserver) viewModel.profileObserver;

        if (disposable != null) {
            if (!disposable.isDisposed())
                disposable.dispose();
        }
    }

    /**
     * visibility is a View visibility code. Example: (0, false) hides loading and footer and shows
     * details, progress and content. (0, true) shows loading, footer and progress and hides
     * details and content. (GONE, false) hides all five.
     */
    public void updateVisibility(int visibility, boolean isLoading) {
        // Nothing changes until the loading, content and details views are bound.
        if (loadingView != null && contentView != null && detailsView != null) {
            loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            footerView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            contentView.setClickable(true);
            detailsView.setVisibility(visibility == 0 && !isLoading ? View.VISIBLE : View.GONE);
            progressView.setVisibility(visibility);
            contentView.setVisibility(visibility == 0 && !isLoading ? View.VISIBLE : View.GONE);
        }
    }

    public final void refreshProfileViews() {
        // An empty item list hides the summary. Otherwise both labels come from viewModel.pages
        // and are set to null text when pages is null.
        if (((ArrayList) viewModel.getItems()).isEmpty()) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            ManagerEntry profile = (ManagerEntry) viewModel.pages;
            // The secondary value is localized as the tool mode title, and the primary value as
            // the start mode.
            toolNameView.setText(profile != null ? LinkUtils.localizeToolModeTitle(getActivity(), (String) profile.manager.secondary) : null);
            profile = (ManagerEntry) viewModel.pages;
            toolDetailView.setText(profile != null ? LinkUtils.localizeStartMode(getActivity(), (String) profile.manager.primary) : null);
        }

    }

    /**
     * Builds a map of serial number, upper-cased success flag and profile count, then tracks a
     * Connected Tool event with the product's color, id and name. Example: success true, 3
     * profiles and serial S1 give SerialNumber=S1, Success=TRUE, NumberOfProfiles=3. No event is
     * sent when the registration has no product.
     */
    public static void logProfileListRead(HabemusToolProfileFragment fragment, Boolean success, int numProfiles, String serialNumber) {
        // LinkedHashMap keeps the keys in insertion order.
        AbstractMap resultMap = new LinkedHashMap();
        resultMap.put("SerialNumber", serialNumber);
        resultMap.put("Success", success.toString().toUpperCase());
        resultMap.put("NumberOfProfiles", String.valueOf(numProfiles));
        if (((ProductRegistration) fragment.viewModel.productRegistration).getProduct() != null)
            fragment.analyticsTracker.track(
                new DispatchingHandler(AnalyticsCategoryType.S, "Connected Tool", 14),
                new KindedFactory("PDP", 0, ((ProductRegistration) fragment.viewModel.productRegistration).getProduct().getProductColor(), "ToolData-ReadProfileListCompleted"),
                new androidx.appcompat.widget.q2_2(String.valueOf(((ProductRegistration) fragment.viewModel.productRegistration).getProductId()), ((ProductRegistration) fragment.viewModel.productRegistration).getProductName(), null, resultMap, 16),
                false);
    }
}
