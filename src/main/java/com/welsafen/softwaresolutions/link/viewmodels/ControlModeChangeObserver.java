/*
 * Handles the one result or failure of a control-mode read from a generic BLE tool and applies it
 * to the shared ControlModeViewModel. onNext stores the reported mode in the view model, switches
 * the profile view and the mode selection, optionally tracks the mode, and then disposes itself so
 * that later emissions are ignored. onError sorts the failure into offline, missing battery,
 * unauthorized session, failed mode change or generic error, and updates the profile fragment to
 * match. When analytics are enabled, it also logs a failure event that carries the serial number,
 * the mode and the cause.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.view.View;

import app.emoji.KindedFactory;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.fragments.BaseToolProfileFragment;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ToolLockingSyncManager;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.genericTool.ReadControlModeBleOperationResult;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import helpers.GenericToolHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

public final class ControlModeChangeObserver extends io.reactivex.rxjava3.observers.DisposableObserver {

    public final ControlModeViewModel viewModel;

    /**
     * Gates both the success tracking in onNext and the failure event in onError, and is also
     * passed on to onBatteryAbsent.
     */
    public final boolean showAnalytics;

    public final io.reactivex.rxjava3.core.Observable callback;

    public ControlModeChangeObserver(
            ControlModeViewModel viewModel,
            boolean showAnalytics,
            io.reactivex.rxjava3.core.Observable callback
    ) {
        this.viewModel = viewModel;
        this.showAnalytics = showAnalytics;
        this.callback = callback;
    }

    @Override
    public void onNext(Object o) {
        ReadControlModeBleOperationResult result = (ReadControlModeBleOperationResult) o;
        // With analytics off the action does nothing, so the branches below can call it without
        // checking the flag again.
        io.reactivex.rxjava3.functions.Consumer successAction;
        if (showAnalytics) {
            successAction = value -> ControlModeViewModel.trackControlMode(viewModel, (Boolean) value);
        } else {
            successAction = value -> {
            };
        }
        if (showAnalytics) {
            // Runs only when a mode was already known and the tool reports that same value again,
            // so the comparison has to happen before operationMode is overwritten on the next
            // line.
            if (viewModel.operationMode != null && Objects.equals(result.getControlModeValue(), viewModel.operationMode)) {
                viewModel.updateModeState();
            }
        }
        viewModel.operationMode = result.getControlModeValue();
        // A null mode leaves the view untouched, but the observer is still disposed below.
        if (viewModel.operationMode != null) {
            // Mode value 1 maps to selection id 2 and a true profile flag; any other non-null
            // value, for example 0, maps to id 1 and false.
            if (viewModel.operationMode == 1) {
                viewModel.controlView.onProfileChanged(true);
                viewModel.selectModeById(2);
                // Consumer.accept is declared to throw Throwable, so it is wrapped; a failure
                // while tracking is printed and does not stop the disposal below.
                try {
                    successAction.accept(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                viewModel.controlView.onProfileChanged(false);
                viewModel.selectModeById(1);
                try {
                    successAction.accept(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Disposing here makes this observer one-shot: after the first result it receives nothing
        // more.
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        int cause = 0;  /* cause: 0 - Battery Missing, 1 - Unknown */
        // no analytics event is logged for a timeout handled outside an active locking sync
        boolean skipAnalytics = false;

        RegisteredBLEGenericTool tool = (RegisteredBLEGenericTool) viewModel.selectedTool;
        // Read before branching because the second branch treats a null level, -1 or 255 alike as
        // the case for onBatteryAbsent.
        Integer batteryLevel = GenericToolHelper.getLastSeenDto(tool).getBatteryLevel();

        // Branch order matters: the offline check wins over every exception type, and a timeout is
        // checked against the battery before the sync flag. When offline, the fragment hides its
        // mode button, retry, error text, details and loading views, shows only the status text,
        // and records SESSION_UNAUTHORIZED as its error code.
        if (!LinkUtils.isNetworkConnected(viewModel.application)) {
            BaseToolProfileFragment fragment = viewModel.controlView.fragment;
            fragment.errorCode = "SESSION_UNAUTHORIZED";
            fragment.changeProfileButton.setVisibility(View.GONE);
            fragment.setRetryVisible(false);
            fragment.errorText.setVisibility(View.GONE);
            fragment.detailsPanel.setVisibility(View.GONE);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.showStatusText(true, true, false);
            cause = 1;
        } else if (e instanceof TimeoutException &&
                (batteryLevel == null || batteryLevel == -1 || batteryLevel == 255)) {
            // This branch leaves cause at 0, so it is the only path that logs Battery Missing.
            viewModel.controlView.onBatteryAbsent(showAnalytics);
            e.printStackTrace();
        } else if (e instanceof TimeoutException && !(Boolean) ToolLockingSyncManager.syncActive.getValue()) {
            // Reached only for a timeout while the battery level looks valid and no locking sync
            // is running; the sync flag is unboxed, so it must hold a non-null Boolean.
            skipAnalytics = true;
            // The second argument is true when the current user does not own the tool.
            viewModel.trackSessionAuthorize(false, !tool.isCurrentUserToolOwner());
            viewModel.statusHolder.onSessionUnauthorized(false);

            e.printStackTrace();
            cause = 1;
        } else if (e.getMessage() != null && e.getMessage().contains("change control mode failed")) {
            // Matched by message text, so any error whose message contains this phrase refreshes
            // the mode state, whatever its type.
            viewModel.updateModeState();
            e.printStackTrace();
            cause = 1;
        } else {
            boolean hasCallback = callback != null;

            BaseToolProfileFragment fragment = viewModel.controlView.fragment;
            fragment.showStatusText(true, false, false);
            // Retry is offered only while the loading view is not visible, so the spinner and the
            // retry button are not shown together.
            fragment.setRetryVisible(fragment.loadingView.getVisibility() != View.VISIBLE);
            e.printStackTrace();
            cause = 1;
        }

        // The event is logged only when analytics are on, the unauthorized-timeout branch was not
        // taken, and both a registration and its product exist; otherwise the failure is not
        // reported.
        if (showAnalytics && !skipAnalytics) {

            // Mode reads Control when the last stored operationMode is 1, the same mapping onNext
            // uses; a null mode reports Normal.
            boolean isControlMode = Objects.equals(viewModel.operationMode, 1);

            ProductRegistration registration = viewModel.registration;
            if (registration != null) {

                Product product = registration.getProduct();
                if (product != null) {
                    String countryCode = LinkUtils.getLocaleCode();

                    // LinkedHashMap keeps the keys in insertion order: SerialNumber, then Mode,
                    // then Cause.
                    Map<String, String> analyticsData = new LinkedHashMap<>();
                    analyticsData.put("SerialNumber", viewModel.registration.getSerialNumber());
                    analyticsData.put("Mode", isControlMode ? "Control" : "Normal");
                    analyticsData.put("Cause", cause == 0 ? "Battery Missing" : "Unknown");

                    DispatchingHandler appEv = new DispatchingHandler(AnalyticsCategoryType.TOOL, "Control Mode Changed Failed", 14);
                    KindedFactory scrEv = new KindedFactory("PDP", 0, product.getProductColor(), "Tool-ChangeControlMode");

                    androidx.appcompat.widget.q2_2 params = new androidx.appcompat.widget.q2_2(
                            String.valueOf(product.getServerId()),
                            product.getProductName(),
                            countryCode,
                            analyticsData,
                            16
                    );

                    viewModel.analyticsLogger.logEvent(appEv, scrEv, params, true);
                }
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
