/*
 * Applies a control-mode parameter read from the tool to ControlModeViewModel. Both kinds lift the
 * suspension on the connection response, store the parameter and, when it has a value, switch the
 * profile view and the mode selection. Kind 0 stops there, while other kinds also report the mode
 * to tracking. On failure, kind 0 shows the status text with an optional retry, and other kinds
 * refresh the mode state.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import Pt10PbMessage.Pt10PbMsg;

import android.view.View;

import com.welsafen.softwaresolutions.link.fragments.BaseToolProfileFragment;
import com.welsafen.softwaresolutions.link.model.BLEToolParameter;

public final class ToolParameterObserver extends io.reactivex.rxjava3.observers.DisposableObserver {

    public final int kind;

    public final ControlModeViewModel viewModel;

    public ToolParameterObserver(ControlModeViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(Object o) {
        switch (kind) {
            case 0:
                {
                    BLEToolParameter parameter = (BLEToolParameter) o;

                    // The suspension is lifted before anything else, so it ends even when the
                    // value is null or cannot be parsed.
                    viewModel.connectionManager.response.setSuspended(false);

                    viewModel.controlModeParameter = parameter;

                    if (parameter.getStringValue() != null) {
                        // The value is a decimal string compared with OM_CONTROL's protocol
                        // number: a match selects mode id 2 with a true profile flag, and anything
                        // else selects id 1. A non-numeric string makes parseInt throw
                        // NumberFormatException.
                        if (Integer.parseInt(viewModel.controlModeParameter.getStringValue()) == Pt10PbMsg.OperationMode.OM_CONTROL.getNumber()) {
                            viewModel.controlView.onProfileChanged(true);
                            viewModel.selectModeById(2);
                        } else {
                            viewModel.controlView.onProfileChanged(false);
                            viewModel.selectModeById(1);
                        }
                    }
                    return;
                }
            default:
                {
                    BLEToolParameter parameter = (BLEToolParameter) o;
                    boolean isControlMode = false;

                    viewModel.connectionManager.response.setSuspended(false);

                    viewModel.controlModeParameter = parameter;

                    if (parameter.getStringValue() != null) {
                        if (Integer.parseInt(viewModel.controlModeParameter.getStringValue()) == Pt10PbMsg.OperationMode.OM_CONTROL.getNumber()) {
                            viewModel.controlView.onProfileChanged(true);
                            viewModel.selectModeById(2);
                            isControlMode = true;
                        } else {
                            viewModel.controlView.onProfileChanged(false);
                            viewModel.selectModeById(1);
                        }
                        // Tracked only when a value was present; a null value changes nothing in
                        // the view and sends no event.
                        ControlModeViewModel.trackControlMode(viewModel, isControlMode);
                    }
                    return;
                }
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (kind) {
            case 0:
                {
                    BaseToolProfileFragment fragment = viewModel.controlView.fragment;
                    fragment.showStatusText(false, false, false);
                    // Retry is offered only when the loading view is not showing.
                    fragment.setRetryVisible(fragment.loadingView.getVisibility() != View.VISIBLE);
                    return;
                }
            default:
                viewModel.updateModeState();
                return;
        }
    }

    @Override
    public void onComplete() {

    }
}
