/*
 * Observer for several Bluetooth tool streams of a ToolDetailViewModel, with the kind set at
 * construction choosing the behavior. Kind 0 receives firmware versions and stores them in the
 * registered tool's last-seen record, and on completion or error it asks the dialog fragment to
 * schedule a BLE version check. Kind 1 receives a scan result: it updates the status fragment and
 * analytics, starts a connection observer when a tool was found while the app is in the
 * foreground, and then ends the scan. Kind 2 stores a battery reading, kind 3 logs and saves a
 * clock calibration, and any other kind reacts to a Boolean session flag. Kinds 0 and 2 persist
 * the updated tool through toolRepository.update.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.activities.SwitchingObserver;
import com.welsafen.softwaresolutions.link.fragments.ToolConnectionListener;
import com.welsafen.softwaresolutions.link.fragments.ToolDetailsFragment;
import com.welsafen.softwaresolutions.link.model.BLEGenericTool;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.dto.GenericToolLastSeenDto;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenFirmwareVersionDto;
import com.welsafen.softwaresolutions.link.model.genericTool.BleFirmwareVersion;
import com.welsafen.softwaresolutions.link.model.genericTool.CalibrateRealTimeClockBleOperationResult;
import com.welsafen.softwaresolutions.link.model.genericTool.ReadBatteryBleOperationResult;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import io.reactivex.rxjava3.internal.observers.EmptyCompletableObserver;

import java.util.ArrayList;

import org.joda.time.DateTime;

import helpers.GenericToolHelper;

public final class ToolObserver extends io.reactivex.rxjava3.observers.DisposableObserver {
    public final int kind;
    public final ToolDetailViewModel viewModel;

    public ToolObserver(ToolDetailViewModel toolDetailViewModel, int kind) {
        super();
        this.kind = kind;
        this.viewModel = toolDetailViewModel;
    }

    private final void onConnectionComplete() {}

    private final void onBatteryComplete() {}

    private final void onCalibrationComplete() {}

    private final void onSpecCheckComplete() {}

    private final void onCalibrationError(Throwable throwable) {}

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0: {
                // The version check is scheduled on both completion and error, so it follows the
                // firmware read whether or not the read succeeded.
                ToolConnectionListener dialogFragment = this.viewModel.dialogFragment;
                if (dialogFragment != null) {
                    dialogFragment.scheduleBleVersionCheck();
                }
                return;
            }
            default:
                // Only kind 0 does anything on completion.
                return;
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        switch (this.kind) {
            case 0: {
                ToolConnectionListener dialogFragment = this.viewModel.dialogFragment;
                if (dialogFragment != null) {
                    dialogFragment.scheduleBleVersionCheck();
                }
                throwable.printStackTrace();
                return;
            }
            case 1: {
                ToolDetailViewModel toolDetailViewModel = this.viewModel;
                // A scan error clears the shown tool only when no connection is live, so a failed
                // scan does not hide a tool that is still connected.
                if (!toolDetailViewModel.isConnectedToTool()) {
                    ToolConnectionListener statusFragment = toolDetailViewModel.statusFragment;
                    if (statusFragment != null) {
                        ToolDetailsFragment toolDetailsFragment = statusFragment.host;
                        // Passing a null tool clears what the status view model shows before the
                        // fragment redraws.
                        ToolStatusViewModel toolStatusViewModel = toolDetailsFragment.viewModel.toolState;
                        if (toolStatusViewModel != null) {
                            toolStatusViewModel.setTool((BLETool) null, false);
                        }
                        toolDetailsFragment.refreshView();
                        RegisteredBLETool registeredBLETool = toolDetailsFragment.viewModel.registeredTool;
                        if (registeredBLETool != null) {
                            String macAddress = registeredBLETool.getMacAddress();
                            // The out-of-range event is tracked only when the registered tool has
                            // a MAC address.
                            if (macAddress != null) {
                                ToolDetailsFragment.trackEvent(toolDetailsFragment, "DEVICE_OUT_OF_RANGE", macAddress);
                            }
                        }
                    }
                }
                return;
            }
            case 2:
                throwable.printStackTrace();
                return;
            // Calibration errors for kind 3 are dropped without being printed.
            case 3:
                return;
            default:
                throwable.printStackTrace();
                return;
        }
    }

    @Override
    public final void onNext(Object obj) {
        switch (this.kind) {
            case 0: {
                ArrayList versions = (ArrayList) obj;
                ToolDetailViewModel toolDetailViewModel = this.viewModel;
                RegisteredBLEGenericTool registeredBLEGenericTool = toolDetailViewModel.registeredTool;
                if (registeredBLEGenericTool != null) {
                    ArrayList versionDtos = new ArrayList();
                    // Each BleFirmwareVersion is copied field by field into a
                    // LastSeenFirmwareVersionDto, and its getUUID value becomes the characteristic
                    // UUID.
                    for (BleFirmwareVersion bleFirmwareVersion : (ArrayList<BleFirmwareVersion>) versions) {
                        LastSeenFirmwareVersionDto lastSeenFirmwareVersionDto = new LastSeenFirmwareVersionDto();
                        lastSeenFirmwareVersionDto.setCharacteristicName(bleFirmwareVersion.getCharacteristicName());
                        lastSeenFirmwareVersionDto.setApplicationStarted(bleFirmwareVersion.getApplicationStarted());
                        lastSeenFirmwareVersionDto.setVersionNumber(bleFirmwareVersion.getVersionNumber());
                        lastSeenFirmwareVersionDto.setVersionName(bleFirmwareVersion.getVersionName());
                        lastSeenFirmwareVersionDto.setHardwareVersion(bleFirmwareVersion.getHardwareVersion());
                        lastSeenFirmwareVersionDto.setProjectCode(bleFirmwareVersion.getProjectCode());
                        lastSeenFirmwareVersionDto.setCharacteristicUUID(bleFirmwareVersion.getUUID());
                        lastSeenFirmwareVersionDto.setDisplayVersion(bleFirmwareVersion.isDisplayVersion());
                        versionDtos.add(lastSeenFirmwareVersionDto);
                    }
                    GenericToolLastSeenDto lastSeenDto = GenericToolHelper.getLastSeenDto(registeredBLEGenericTool);
                    // An empty result is stored as null, not as an empty list: three versions give
                    // a list of three entries, and zero versions give null.
                    if (versionDtos.isEmpty()) {
                        versionDtos = null;
                    }
                    lastSeenDto.setFirmwareVersionsList(versionDtos);
                    // The tool is persisted only after the record has been written onto it, so the
                    // update carries the new firmware list.
                    GenericToolHelper.saveLastSeenDto(lastSeenDto, registeredBLEGenericTool);
                    toolDetailViewModel.toolRepository.update(registeredBLEGenericTool, true);
                    return;
                }
                // Without a registered tool the versions are dropped.
                return;
            }
            case 1: {
                BLETool bleTool = (BLETool) obj;
                ToolDetailViewModel toolDetailViewModel = this.viewModel;
                ToolConnectionListener statusFragment = toolDetailViewModel.statusFragment;
                if (statusFragment != null) {
                    ToolDetailsFragment toolDetailsFragment = statusFragment.host;
                    ToolStatusViewModel toolStatusViewModel = toolDetailsFragment.viewModel.toolState;
                    if (toolStatusViewModel != null) {
                        toolStatusViewModel.setTool(bleTool, false);
                    }
                    toolDetailsFragment.refreshView();
                    RegisteredBLETool registeredBLETool = toolDetailsFragment.viewModel.registeredTool;
                    if (registeredBLETool != null) {
                        // A null result is tracked as STATE_DISCONNECTED and a non-null one as
                        // DEVICE_IN_RANGE, both with the registered tool's MAC address.
                        if (bleTool == null) {
                            ToolDetailsFragment.trackEvent(toolDetailsFragment, "STATE_DISCONNECTED", registeredBLETool.getMacAddress());
                        } else {
                            ToolDetailsFragment.trackEvent(toolDetailsFragment, "DEVICE_IN_RANGE", registeredBLETool.getMacAddress());
                        }
                    }
                }
                // A connection is started only for a found tool while the app is in the
                // foreground.
                if (bleTool != null && !LinkUtils.isAppInBackground(toolDetailViewModel.application)) {
                    io.reactivex.rxjava3.observers.DisposableObserver connectionObserver = toolDetailViewModel.activity;
                    // The activity field holds at most one live connection observer, and a live
                    // one is reused, so repeated scan results do not open a second subscription.
                    if (connectionObserver == null || connectionObserver.isDisposed()) {
                        // The observer is stored before the subscription starts, so a later scan
                        // result already sees it as live.
                        toolDetailViewModel.activity = new SwitchingObserver(toolDetailViewModel, bleTool, 7);
                        toolDetailViewModel.bleManager.observeTool(bleTool.getMacAddress())
                                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                                .observeOn(g6.b_2.a()).subscribe(toolDetailViewModel.activity);
                    }
                }
                // Scanning stops and scanObserver is disposed after every result, null or not, so
                // the scan ends after its first result.
                toolDetailViewModel.bleManager.stopScanning();
                ToolDetailViewModel.disposeQuietly(toolDetailViewModel.scanObserver);
                return;
            }
            case 2: {
                ReadBatteryBleOperationResult readBatteryBleOperationResult = (ReadBatteryBleOperationResult) obj;
                ToolDetailViewModel toolDetailViewModel = this.viewModel;
                BLETool bleTool = toolDetailViewModel.bleTool;
                // Battery values go onto the live tool only when one exists, but the record below
                // is saved even when bleTool is null.
                if (bleTool != null) {
                    ((BLEGenericTool) bleTool).updateBatteryValues(readBatteryBleOperationResult.getBatteryLevel(), readBatteryBleOperationResult.getBatteryState(), readBatteryBleOperationResult.getBatteryPresence());
                    toolDetailViewModel.bleTool.setLastTimeSeenDate(DateTime.now());
                }
                GenericToolLastSeenDto lastSeenDto = GenericToolHelper.getLastSeenDto(toolDetailViewModel.registeredTool);
                BLETool currentTool = toolDetailViewModel.bleTool;
                RegisteredBLEGenericTool lastSeenTool = toolDetailViewModel.registeredTool;
                if (currentTool != null) {
                    // The stored level is read back from the tool's scan response after
                    // updateBatteryValues instead of being taken straight from the operation
                    // result; without a live tool the record keeps its previous level.
                    int batteryLevel = ((BLEGenericTool) currentTool).getBLEGenericToolScanResponse().getBatteryLevel();
                    lastSeenDto.setBatteryLevel(batteryLevel);
                }
                GenericToolHelper.saveLastSeenDto(lastSeenDto, lastSeenTool);
                RegisteredBLEGenericTool registeredBLEGenericTool = toolDetailViewModel.registeredTool;
                toolDetailViewModel.toolRepository.update(registeredBLEGenericTool, true);
                // When dialogFragment is null, the data is saved but no view is refreshed.
                ToolConnectionListener dialogFragment = toolDetailViewModel.dialogFragment;
                if (dialogFragment != null) {
                    dialogFragment.host.refreshView();
                    return;
                }
                return;
            }
            case 3: {
                CalibrateRealTimeClockBleOperationResult calibrateResult = (CalibrateRealTimeClockBleOperationResult) obj;
                ToolDetailViewModel toolDetailViewModel = this.viewModel;
                // The adjustment is logged before the tool state is saved.
                toolDetailViewModel.logAdjustRtc();
                ToolStatusViewModel toolStatusViewModel = toolDetailViewModel.toolState;
                if (toolStatusViewModel != null) {
                    // toolStore saves the status view model's current tool; without a status view
                    // model only the log entry is made.
                    toolStatusViewModel.toolStore.save(toolStatusViewModel.tool);
                    return;
                }
                return;
            }
            default:
                // A true value (an active session) has the tool write its beacon settings, but only for tools whose Bluetooth spec
                // version is 4 or higher. A false value does nothing.
                if ((Boolean) obj && this.viewModel.statusFragment != null) {
                    // The registered tool and prefsManager are read from the status fragment
                    // host's view model, which can be a different instance from this.viewModel.
                    ToolDetailViewModel statusViewModel = this.viewModel.statusFragment.host.viewModel;
                    if (statusViewModel.registeredTool.getConnectedToolModel().getBluetoothSpecVersion() >= 4) {
                        io.reactivex.rxjava3.internal.operators.completable.h_2 subscribed = h6.a_2.b(statusViewModel.prefsManager.completedOperation().toObservable())
                                .e(io.reactivex.rxjava3.schedulers.e_2.b);
                        io.reactivex.rxjava3.core.Scheduler mainThread = g6.b_2.a();
                        // The result goes to an EmptyCompletableObserver and no Disposable is
                        // kept, so this observer and the view model never learn whether the beacon
                        // write succeeded or failed.
                        new io.reactivex.rxjava3.internal.operators.completable.h_2(subscribed, mainThread, 0)
                                .c(new EmptyCompletableObserver());
                    }
                }
                return;
        }
    }
}
