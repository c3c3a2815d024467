/*
 * No-argument Kotlin callback that runs the view model's logAdjustRtc, the same call ToolObserver
 * kind 3 makes after a clock calibration, and returns Unit.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import kotlin.Unit;

public final class RefreshAction implements kotlin.jvm.functions.Function0 {
    public final ToolDetailViewModel viewModel;

    public RefreshAction(ToolDetailViewModel toolDetailViewModel) {
        this.viewModel = toolDetailViewModel;
    }

    @Override
    public final Object invoke() {
        this.viewModel.logAdjustRtc();
        return Unit.INSTANCE;
    }
}
