/*
 * Rx function for a ControlModeViewModel with three behaviors, chosen by kind. Kinds 0 and 1
 * ignore their input, a Long tick or a previously read parameter, and each returns a new read of
 * controlModeParameter over the connection, limited to 5 seconds by timeout. Every other kind
 * ignores the incoming Boolean and returns writeControlMode called with TRUE, a newly built
 * priority request and a final true flag.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.BLEToolParameter;

import java.util.concurrent.TimeUnit;

public final class ToolParameterFunction implements io.reactivex.rxjava3.functions.Function {
    public final int kind;
    public final ControlModeViewModel viewModel;

    public ToolParameterFunction(ControlModeViewModel controlModeViewModel, int kind) {
        this.kind = kind;
        this.viewModel = controlModeViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                Long tick = (Long) obj;
                ControlModeViewModel controlModeViewModel = this.viewModel;
                BLEToolParameter toolParameter = controlModeViewModel.controlModeParameter;
                // The same stored parameter is requested on every call, so a stream of ticks keeps
                // reading the current control mode again and again.
                return controlModeViewModel.connectionManager.connection.requestParameter(toolParameter).timeout(5L, TimeUnit.SECONDS);
            }
            case 1: {
                BLEToolParameter parameter = (BLEToolParameter) obj;
                ControlModeViewModel controlModeViewModel = this.viewModel;
                BLEToolParameter toolParameter = controlModeViewModel.controlModeParameter;
                return controlModeViewModel.connectionManager.connection.requestParameter(toolParameter).timeout(5L, TimeUnit.SECONDS);
            }
            default: {
                Boolean enabled = (Boolean) obj;
                Boolean requested = Boolean.TRUE;
                ControlModeViewModel controlModeViewModel = this.viewModel;
                // buildPriorityRequest is called for each emission, so every write is built from
                // the view model's state at that moment.
                return controlModeViewModel.writeControlMode(requested, controlModeViewModel.buildPriorityRequest(), true);
            }
        }
    }
}
