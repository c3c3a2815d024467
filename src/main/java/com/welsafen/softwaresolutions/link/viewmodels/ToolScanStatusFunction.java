/*
 * Implements the per-sighting stages of SeeScanTrackingViewModel's range tracking, with caseIndex
 * choosing the stage. Stage 0 records the sighting and concatenates two chains: stages 1 and 2 run
 * at once, and stages 3 and 4 run five seconds later. Stage 1 increments inRangeCount, stage 3
 * decrements it, and stages 2 and 4 apply the resulting status to the view model's tool and emit
 * that tool. For example, sightings at 0 s and 2 s give counts 1 and 2, then 1 at 5 s and 0 at 7
 * s, so the tool reports out of range at 7 s.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.model.BLETool;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import functions.Function2;

public final class ToolScanStatusFunction implements Function2 {
    // Selects which stage of the scan-status pipeline this function performs.
    public final int caseIndex;
    public final SeeScanTrackingViewModel owner;

    public ToolScanStatusFunction(SeeScanTrackingViewModel seeScanTrackingViewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = seeScanTrackingViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.caseIndex) {
            case 0: {
                BLETool tool = (BLETool) obj;
                final SeeScanTrackingViewModel viewModel = this.owner;
                // Each sighting overwrites selectedTool, and stages 2 and 4 read this field rather
                // than their own input.
                viewModel.selectedTool = tool;
                return Observable.concat(Observable.just(tool).map(new ToolScanStatusFunction(viewModel, 1)).map(new ToolScanStatusFunction(viewModel, 2)), Observable.just(tool).delay(5, TimeUnit.SECONDS).map(new ToolScanStatusFunction(viewModel, 3)).map(new ToolScanStatusFunction(viewModel, 4)));
            }
            case 1: {
                BLETool tool = (BLETool) obj;
                SeeScanTrackingViewModel viewModel = this.owner;
                long count = viewModel.inRangeCount;
                // IN_RANGE is reported only for the sighting that raises the count from zero;
                // later ones report UNCHANGED.
                if (count == 0) {
                    viewModel.inRangeCount = count + 1;
                    return SeeScanStatusFragmentViewModel$BleSeeScanStatus.IN_RANGE;
                }
                viewModel.inRangeCount = count + 1;
                return SeeScanStatusFragmentViewModel$BleSeeScanStatus.UNCHANGED;
            }
            case 2: {
                SeeScanStatusFragmentViewModel$BleSeeScanStatus status = (SeeScanStatusFragmentViewModel$BleSeeScanStatus) obj;
                SeeScanTrackingViewModel viewModel = this.owner;
                BLETool tool = viewModel.selectedTool;
                if (status == SeeScanStatusFragmentViewModel$BleSeeScanStatus.OUT_OF_RANGE) {
                    viewModel.seeScanTool.updateToolboxItemValues(null);
                } else {
                    viewModel.seeScanTool.updateToolboxItemValues(tool);
                }
                return viewModel.seeScanTool;
            }
            case 3: {
                BLETool tool = (BLETool) obj;
                SeeScanTrackingViewModel viewModel = this.owner;
                long count = viewModel.inRangeCount - 1;
                viewModel.inRangeCount = count;
                // A count of zero or below reports OUT_OF_RANGE. Otherwise another sighting is
                // still within its five seconds.
                return count <= 0 ? SeeScanStatusFragmentViewModel$BleSeeScanStatus.OUT_OF_RANGE : SeeScanStatusFragmentViewModel$BleSeeScanStatus.UNCHANGED;
            }
            default: {
                SeeScanStatusFragmentViewModel$BleSeeScanStatus status = (SeeScanStatusFragmentViewModel$BleSeeScanStatus) obj;
                SeeScanTrackingViewModel viewModel = this.owner;
                BLETool tool = viewModel.selectedTool;
                // On OUT_OF_RANGE the tool's scanned values are cleared with null; otherwise the
                // latest sighting is applied again.
                if (status == SeeScanStatusFragmentViewModel$BleSeeScanStatus.OUT_OF_RANGE) {
                    viewModel.seeScanTool.updateToolboxItemValues(null);
                    return viewModel.seeScanTool;
                }
                viewModel.seeScanTool.updateToolboxItemValues(tool);
                return viewModel.seeScanTool;
            }
        }
    }
}
