/*
 * Shows the pressure check state of one registered BLE press tool and reports the outcome to
 * analytics. onCreate builds the model from the tool passed under extraRegisteredBLETool and
 * caches its service-lock flag. onResume registers a local broadcast receiver, which onDestroy
 * removes. startPressureCheck shows the loading state, then runs a reactive exchange with the
 * tool's communication manager and delivers the result to loadDisposable on the main thread.
 * updateStatus and refreshSettings apply the same rule to the model's readings and lock flag: the
 * lock wins unless a reading has count 0 or 7, and otherwise the model's f() picks OK or warning.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.q2_2;
import androidx.compose.foundation.lazy.staggeredgrid.i_2;
import androidx.fragment.app.Fragment;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEPressToolBroadcastReceiver;
import com.welsafen.softwaresolutions.link.customViews.PressureBarChartView;
import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager;
import com.welsafen.softwaresolutions.link.managers.TriggerLogSyncer;
import com.welsafen.softwaresolutions.link.managers.PredicateFactory;
import com.welsafen.softwaresolutions.link.managers.HabemusStreamOperator;
import com.welsafen.softwaresolutions.link.managers.PendingCounterReleaser;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import app.binary.RangeInfo;
import app.binary.TagRecord;
import binary.TagRecordFactory;
import app.emoji.KindedFactory;
import app.di.AppComponent;
import communication.ConnectionListenerRegistry;
import analytics.AnalyticsTracker;
import schedulers.SchedulerProvider;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class PressCheckFragment extends Fragment {
    /**
     * Selects between the localized texts and the literal "N/A" for the failure and description
     * messages; the constructor sets it to true.
     */
    public final boolean enabled;

    public TextView statusText;
    public TextView viewMoreText;
    public TextView moreInfoText;
    public TextView detailsTitle;
    public TextView messageText;
    public View expandArrow;
    public View viewLessContainer;
    public View chartContainer;
    public ImageView expandButton;
    public View loadingView;
    public View detailsContainer;
    public PressureBarChartView pressureChart;


    /**
     * Created in onCreate, which stores the connection registry in e, the product repository in g,
     * the tool in d and the lock flag in c; it stays null when no tool argument was passed.
     */
    public i_2 pressureModel;

    public BLEPressToolBroadcastReceiver bleReceiver;
    /**
     * Observer of the running check; startPressureCheck will not start another while this one is
     * not yet disposed.
     */
    public CallbackObserver loadDisposable;

    public AnalyticsTracker analyticsLogger;

    /**
     * Stops bleReceiver from being registered twice across repeated onResume calls; onDestroy
     * resets it after unregistering.
     */
    public boolean receiverRegistered;
    /**
     * Read by updateStatus to show or hide the fragment's root view.
     */
    public boolean showContent;
    /**
     * Set by setExpanded, true only when it was called with 0.
     */
    public boolean expanded;


    public PressCheckFragment() {
        enabled = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The model, receiver and analytics tracker are created only when a tool was passed; the
        // tool's component supplies the connection registry, and the app component supplies the
        // product repository and the tracker.
        if (getArguments().getSerializable("extraRegisteredBLETool") != null) {
            q2_2 toolComponent = ToolboxApplication.getToolHelper((RegisteredBLEPressTool) getArguments().getSerializable("extraRegisteredBLETool"));
            ConnectionListenerRegistry connectionRegistry = (ConnectionListenerRegistry) ((dagger.internal.b_2) toolComponent.f).get();
            AppComponent appComponent = (AppComponent) toolComponent.d;
            ProductRepository productRepository = appComponent.productRepository();
            i_2 model = new i_2();
            model.e = connectionRegistry;
            model.g = productRepository;
            this.pressureModel = model;

            bleReceiver = new BLEPressToolBroadcastReceiver();

            analyticsLogger = (AnalyticsTracker) appComponent.analyticsTrackerProvider.get();

            RegisteredBLEPressTool registeredBLETool = (RegisteredBLEPressTool) getArguments().getSerializable("extraRegisteredBLETool");
            this.pressureModel.d = registeredBLETool;
            // The lock state is read once here; updateStatus and refreshSettings use this cached
            // flag rather than asking the tool again.
            pressureModel.c = registeredBLETool.isToolServiceLocked();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ToolboxApplication.toolHelper = null;
        // The receiver is removed only here, not on pause, so broadcasts still reach it while the
        // fragment is in the background.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bleReceiver);
        receiverRegistered = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // However often the fragment resumes, registration happens at most once until onDestroy.
        if (!receiverRegistered) {
            IntentFilter intentFilter = androidx.lifecycle.f1_2.m("STATE_CONNECTED", "STATE_DISCONNECTED", "TRIGGER_BLE_SYNC", "SERVICE");

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(bleReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Error wins over loading, and loading wins over results. With results, a locked tool wins
     * over the OK/warning choice unless a reading with count 0 or 7 is present. The chart is
     * hidden and its container shown by default; only the locked and warning displays make the
     * chart visible.
     */
    public final void updateStatus(boolean isLoading, boolean isError) {
        View content = getView();

        if (!showContent) {
            if (content != null)
                content.setVisibility(View.GONE);
        } else {
            if (content != null)
                content.setVisibility(View.VISIBLE);
        }

        // 0 and 8 are View.VISIBLE and View.GONE, so the more-info row shows while loading and
        // after an error.
        updateDetailsVisibility(isLoading || isError ? 0 : 8, isLoading);
        // The chart always gets the current readings, even when it stays hidden.
        pressureChart.setHabemusPressureInfoList(pressureModel.c());

        pressureChart.setVisibility(View.GONE);
        chartContainer.setVisibility(View.VISIBLE);

        if (!isError) {
            if (!isLoading) {
                // A reading with count 0 or 7 skips the service lock check
                on:
                {
                    // Example: counts 3 and 5 with the lock flag set give the locked display and
                    // return; counts 3 and 0 leave the block early, and the f() check decides.
                    for (RangeInfo rangeInfo : pressureModel.c()) {
                        switch (rangeInfo.count) {
                            case 0:
                                break on;
                            case 7:
                                break on;
                        }
                    }

                    if (pressureModel.c) {
                        pressureChart.setVisibility(View.VISIBLE);
                        statusText.setTextColor(getResources().getColor(R.color.color_status_pressure_locked));
                        statusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.tool_pressure_low));
                        messageText.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.tool_is_locked_due_to_5_consecutive_failed_press_cycles_and_needs_to_be_sent_to_an_authorized_welsafen_service_center), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.brand)));
                        statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // Returning here keeps the OK/warning branch below from overwriting the
                        // locked texts.
                        return;
                    }
                }

                // When f() is true, the OK text shows with a green check icon and no chart; when
                // it is false, the chart shows with the out-of-range colour and the failure texts.
                if (pressureModel.f()) {
                    statusText.setTextColor(Color.BLACK);
                    statusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.last_pressure_check_ok));
                    messageText.setText(getCheckDescription());
                    statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_green, 0);
                } else if (!pressureModel.f()) {
                    pressureChart.setVisibility(View.VISIBLE);
                    statusText.setTextColor(getResources().getColor(R.color.bar_chart_pressure_out_of_range));
                    statusText.setText(enabled ? LinkUtils.getLocalizedResources(requireContext()).getString(R.string.attention_pressure_failure_locked) : "N/A");
                    messageText.setText(enabled ? String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.the_pressure_check_pressure_sensor_identified_1_or_more_failed_press_cycles_due_to_insufficient_force_output_the_tool_will_lock_automatically_for_service_after_5_consecutive_failed_press_cycles), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.press_check)) : "N/A");
                    statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                // Loading collapses the details via setExpanded(0), hides the loading view and the
                // chart area, and shows the accessing message with the description.
                loadingView.setVisibility(View.GONE);
                setExpanded(0);
                chartContainer.setVisibility(View.GONE);
                statusText.setTextColor(Color.BLACK);
                statusText.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.accessing_pressure_check), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.press_check)));
                messageText.setText(getCheckDescription());
                statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            // On error the same views are collapsed and hidden as during loading, but the status
            // uses the locked colour and says the check could not be accessed.
            loadingView.setVisibility(View.GONE);
            setExpanded(0);
            chartContainer.setVisibility(View.GONE);
            statusText.setTextColor(getResources().getColor(R.color.color_status_pressure_locked));
            statusText.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.failed_to_access_pressure_check), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.press_check)));
            messageText.setText(getCheckDescription());
            statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * The argument is also the arrow rotation in degrees. 0 sets expanded to true, shows view_more
     * and leaves the arrow unrotated; 180 would set expanded to false, show view_less and turn the
     * arrow over.
     */
    public final void setExpanded(int showArrow) {
        this.expanded = showArrow == 0;
        viewMoreText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(showArrow == 0 ? R.string.view_more : R.string.view_less));
        expandArrow.setRotation(showArrow);
    }

    /**
     * Puts the press_check label into the localized description, or returns "N/A" when enabled is
     * false.
     */
    public final String getCheckDescription() {
        return enabled ? String.format(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.the_pressure_check_pressure_sensor_monitors_every_single_press_cycle_and_warns_if_minimum_force_output_of_19_kn_is_not_reached_the_last_5_press_cycles_were_successfully_completed_with_a_minimum_force_output_of_19_kn), LinkUtils.getLocalizedResources(requireContext()).getString(R.string.press_check)) : "N/A";
    }

    public final void startPressureCheck() {
        // Only one check runs at a time; a live, undisposed observer makes this call a no-op.
        if (loadDisposable != null && !loadDisposable.isDisposed())
            return;

        // The new observer is assigned before updateStatus(true, false) shows the loading state,
        // so a second call during loading is rejected by the guard above.
        loadDisposable = new CallbackObserver(this, 0);

        updateStatus(true, false);

        // This cast chain requires the model's registry to be a TriggerLogSyncer.
        PressToolCommunicationManager commLibTool = (PressToolCommunicationManager) ((TriggerLogSyncer) (ConnectionListenerRegistry) this.pressureModel.e).repository;

        TagRecord stepCode = TagRecordFactory.create();
        // Request record for the NG2016 counter data command, handed to the counter-reading stage
        // of the chain below.
        TagRecord counterCode = new TagRecord("NG16+RDAT", 15, NG2016Commands.CounterData, (short) 0, null, "Counter Data");

        Float zero;
        // All three readings start at 0.0. The AtomicReference holders let the counter-reading
        // stage and the later stage that takes all three share them across the chain.
        AtomicReference<Float> firstReading = new AtomicReference<>(zero = Float.valueOf(0.0F));
        AtomicReference<Float> secondReading = new AtomicReference<>(zero);
        AtomicReference<Float> thirdReading = new AtomicReference<>(zero);

        // Reads the counter data from the connected press tool
        Single collected = Observable.just(stepCode)
                .delay(100L, TimeUnit.MILLISECONDS)
                .concatMap(new HabemusStreamOperator(commLibTool, 4))
                .retry()
                .concatMap(new HabemusStreamOperator(commLibTool, 5))
                .concatMap(new CounterDataFunction(commLibTool, firstReading, secondReading, thirdReading, counterCode, 1))
                .concatMap(new HabemusStreamOperator(commLibTool, 6))
                .concatMap(new PredicateFactory(18))
                .concatMap(new HabemusStreamOperator(commLibTool, 7))
                .concatMap(new com.google.firebase.crashlytics.internal.concurrency.a_2(firstReading, 2, secondReading, thirdReading))
                .doFinally(new PendingCounterReleaser(commLibTool, 1))
                .collectInto(new ArrayList<>(), new PredicateFactory(7));
        // In the chain above, the 100 ms delay runs before the first tool step. retry()
        // resubscribes the delay and that first step without limit when they fail, while errors in
        // later stages are not retried. doFinally runs PendingCounterReleaser on completion, error
        // or disposal, and the emitted items are collected into one list.
        PredicateFactory payloadReader = new PredicateFactory(8);

        // Results are observed on the main thread so the observer can touch views. CleanupTask
        // runs once the sequence ends or is disposed, and subscribing loadDisposable makes it the
        // guard checked at the top of this method.
        new io.reactivex.rxjava3.internal.operators.mixed.a_2(collected, payloadReader, 1)
                .observeOn(SchedulerProvider.mainThread())
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                .doFinally(new CleanupTask(this, 0))
                .subscribe(loadDisposable);
    }

    /**
     * Returns without tracking when the model has no tool, the tool has no connected model, or no
     * product matches the product id. When success is false, status is Failed; otherwise it
     * mirrors updateStatus. Example: success true, counts 2 and 4 with the lock set gives Low;
     * with a count 7 reading the lock is ignored, and f() gives Warning when false or OK when
     * true.
     */
    public static void refreshSettings(PressCheckFragment fragment, boolean success) {
        RegisteredBLETool tool = (RegisteredBLEPressTool) fragment.pressureModel.d;
        if (tool == null || tool.getConnectedToolModel() == null)
            return;

        i_2 model = fragment.pressureModel;
        Product product = model.e(((RegisteredBLEPressTool) model.d).getConnectedToolModel().getProductId());

        if (product != null) {
            // Insertion order keeps SerialNumber ahead of Status in the tracked parameters.
            Map<String, String> map = new LinkedHashMap<>();

            map.put("SerialNumber", ((RegisteredBLEPressTool) fragment.pressureModel.d).getSerialNumber());

            String status;

            if (success) {

                status = null;
                search:
                {
                    for (RangeInfo rangeInfo : fragment.pressureModel.c()) {
                        switch (rangeInfo.count) {
                            case 0:
                                break search;
                            case 7:
                                break search;
                        }
                    }

                    if (fragment.pressureModel.c) {
                        status = "Low";
                    }
                }
                // Reached when a count of 0 or 7 broke the search or the tool is not locked.
                if (status == null) {
                    status = !fragment.pressureModel.f() ? "Warning" : "OK";
                }
            } else {
                status = "Failed";
            }
            map.put("Status", status);
            fragment.analyticsLogger.track(new DispatchingHandler(AnalyticsCategoryType.S, "Connected Tool", 14), new KindedFactory("Pressure Check", 0, product.getProductColor(), "ToolData-CheckPressureCompleted"), new q2_2(String.valueOf(product.getServerId()), product.getProductName(), null, map, 16), true);
        }
    }

    /**
     * showMoreInfo is a View visibility constant applied directly to viewLessContainer. The
     * more-info text and expand button appear only when it is VISIBLE and the details are hidden.
     * From updateStatus, loading passes (0, true) and shows only the details; an error passes (0,
     * false) and shows the more-info row and button; a finished check passes (8, false) and hides
     * all of them.
     */
    public void updateDetailsVisibility(int showMoreInfo, boolean showDetails) {
        // Does nothing until these views are bound.
        if (detailsContainer == null || expandButton == null)
            return;

        detailsContainer.setVisibility(showDetails ? View.VISIBLE : View.GONE);
        detailsTitle.setVisibility(showDetails ? View.VISIBLE : View.GONE);
        expandButton.setClickable(true);

        viewLessContainer.setVisibility(showMoreInfo);
        moreInfoText.setVisibility(showMoreInfo == 0 && !showDetails ? View.VISIBLE : View.GONE);
        expandButton.setVisibility(showMoreInfo == 0 && !showDetails ? View.VISIBLE : View.GONE);
    }


}
