/*
 * An RxJava observer that drives a press tool's BLE session through a BleConnectionController; the
 * mode set at construction picks one of two roles. Mode 0 takes integer connection states. On 2 it
 * refreshes the detail fragment, starts a repeating status poll, and records the connection time;
 * the poll is subscribed with a mode 1 instance stored in the controller's dnsResolver field. On
 * 0, or on error, mode 0 calls onDisconnected. Any other mode takes StatusUpdate objects and
 * copies them onto the tool. It then compares the press tool's cycle counts with values cached in
 * the controller, saves and flags any change, and sends service and maintenance broadcasts to the
 * fragment.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback;
import com.welsafen.softwaresolutions.link.fragments.PressToolDetailFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolConnectionHandler;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.managers.ServiceExchange;
import com.welsafen.softwaresolutions.link.model.BLEPressTool;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.HabemusStatusUpdate;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.StatusUpdate;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.binary.ItemList;
import app.binary.ManagerEntry;

public final class ToolStateObserver2 extends io.reactivex.rxjava3.observers.DisposableObserver {
    /**
     * 0 selects handling of connection states; any other value selects handling of status updates.
     */
    public final int mode;
    public final BleConnectionController controller;
    public final BLETool tool;

    /**
     * Mode 0 expects Integer items and other modes expect StatusUpdate items; the tool is what
     * status updates are written into.
     */
    public ToolStateObserver2(BleConnectionController bleConnectionController, BLETool bLETool, int i) {
        this.mode = i;
        this.controller = bleConnectionController;
        this.tool = bLETool;
    }

    @Override
    public final void onComplete() {
        // Completion is ignored in every mode; only an error in mode 0 leads to a disconnect.
        int i = this.mode;
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.mode) {
            case 0:
                // In mode 0 any stream error is treated as a lost connection; errors in other
                // modes are dropped here.
                th.printStackTrace();
                this.controller.onDisconnected();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onNext(Object obj) {
        int i = this.mode;
        BLETool bLETool = this.tool;
        BleConnectionController bleConnectionController = this.controller;
        switch (i) {
            case 0:
                // Connection state updates
                Integer num = (Integer) obj;
                // State 2 is handled as connected and 0 as disconnected; every other value is
                // ignored.
                if (num.intValue() == 2) {
                    // The fragment callback may be null when no detail screen is attached, but the
                    // poll and timestamp steps below still run.
                    ToolConnectionHandler toolConnectionHandler = (ToolConnectionHandler) bleConnectionController.fragmentCallback;
                    if (toolConnectionHandler != null) {
                        PressToolDetailFragment detailFragment = toolConnectionHandler.host;
                        PressToolViewModel detailViewModel = (PressToolViewModel) detailFragment.viewModel.toolHolder;
                        // The view model may be null; the UI refresh still runs, but the connected
                        // broadcast is skipped.
                        if (detailViewModel != null) {
                            detailViewModel.updateTool(bLETool, false);
                        }
                        // lastRefreshTime is reset to the epoch just before refreshPressToolUi, so
                        // any comparison against it sees the oldest possible time.
                        detailFragment.lastRefreshTime = new DateTime(0L);
                        detailFragment.refreshPressToolUi();
                        RegisteredBLETool connectedTool = detailViewModel != null ? detailViewModel.pressTool : null;
                        if (connectedTool != null) {
                            detailFragment.broadcastConnectionState("STATE_CONNECTED", connectedTool.getMacAddress(), false);
                        }
                    }
                    RegisteredBLEPressTool registeredBLEPressTool = ((PressToolViewModel) bleConnectionController.toolHolder).pressTool;
                    // A poll starts only for a tool with a known schema revision, and then only
                    // when dnsResolver is null, or when it is disposed and the controller reports
                    // connected, since && binds tighter than ||.
                    if (registeredBLEPressTool != null && registeredBLEPressTool.hasKnownSchemaRevision() && (bleConnectionController.dnsResolver == null || ((ToolStateObserver2) bleConnectionController.dnsResolver).isDisposed() && bleConnectionController.isConnected())) {
                        // The new mode 1 observer is stored before subscribing, so a repeated
                        // state 2 finds it live and does not start a second poll.
                        bleConnectionController.dnsResolver = new ToolStateObserver2(bleConnectionController, bLETool, 1);
                        // The chain builds a value from the callable, waits for a delay chosen per
                        // item by ToolPairingStep mode 3, and flatMaps through CommandStepAdapter.
                        // It resubscribes on any error, pauses 100 ms, and repeats until
                        // ToolPairingStep mode 4 says stop; RegistrationFieldClearer runs when it
                        // ends, and items reach the mode 1 observer on the UI scheduler.
                        io.reactivex.rxjava3.core.Observable.fromCallable(new com.google.firebase.crashlytics.internal.common.i_2(bleConnectionController, 3)).delay(new ToolPairingStep(bleConnectionController, 3)).flatMap(new CommandStepAdapter(bleConnectionController, bLETool, 2)).retry().delay(100L, TimeUnit.MILLISECONDS).repeatUntil(new ToolPairingStep(bleConnectionController, 4)).doFinally(new RegistrationFieldClearer(bleConnectionController, 2)).subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(schedulers.SchedulerProvider.uiScheduler()).subscribe((ToolStateObserver2) bleConnectionController.dnsResolver);
                    }
                    // The connection time is stamped in UTC on both the in-memory press tool and
                    // its repository entry; with no press tool, nothing is stored.
                    DateTime dateTime = DateTime.now().toDateTime(DateTimeZone.UTC);
                    RegisteredBLEPressTool registeredBLEPressTool2 = ((PressToolViewModel) bleConnectionController.toolHolder).pressTool;
                    if (registeredBLEPressTool2 != null) {
                        registeredBLEPressTool2.setLastConnectedTimestamp(dateTime);
                        ((PressToolRepository) bleConnectionController.pressToolRepository).updateLastConnectedTimestamp(((PressToolViewModel) bleConnectionController.toolHolder).pressTool);
                        return;
                    }
                    return;
                }
                if (num.intValue() == 0) {
                    bleConnectionController.onDisconnected();
                    return;
                }
                return;
            default:
                // Status updates from the tool
                StatusUpdate statusUpdate = (StatusUpdate) obj;
                // Only HabemusStatusUpdate values get a profile name, and it is filled in before
                // the update is applied to the tool.
                if (statusUpdate instanceof HabemusStatusUpdate) {
                    ItemList itemList = ((ServiceExchange) bleConnectionController.serviceExchange).request;
                    if (itemList != null) {
                        HabemusStatusUpdate habemusStatusUpdate = (HabemusStatusUpdate) statusUpdate;
                        String str = "";
                        Iterator it = itemList.items.iterator();
                        while (it.hasNext()) {
                            ManagerEntry managerEntry = (ManagerEntry) it.next();
                            // The first entry whose code equals the list's count supplies the
                            // name; with no match, or an empty list, the name is set to an empty
                            // string.
                            if (managerEntry.code == itemList.count) {
                                str = (String) managerEntry.manager.secondary;
                                break;
                            }
                        }
                        habemusStatusUpdate.setToolProfileName(str);
                    }
                }
                // A null tool skips copying the update, but the view model update below still runs
                // with the null tool.
                if (bLETool != null) {
                    ((BLEPressTool) bLETool).updateValuesOnBLEPressTool(statusUpdate);
                    bLETool.setLastTimeSeenDate(DateTime.now());
                }
                PressToolViewModel pressToolViewModel = (PressToolViewModel) bleConnectionController.toolHolder;
                if (pressToolViewModel != null) {
                    pressToolViewModel.updateTool(bLETool, false);
                }
                // connectTimeout and readTimeout hold the total cycles and the cycles till service
                // from the previous update, which are set at the end of this branch. A value of 0
                // means there is no earlier value, so the first update never counts as a change.
                int i2 = bleConnectionController.connectTimeout;
                PressToolRepository pressToolRepository = (PressToolRepository) bleConnectionController.pressToolRepository;
                if (i2 != 0) {
                    RegisteredBLEPressTool registeredBLEPressTool3 = ((PressToolViewModel) bleConnectionController.toolHolder).pressTool;
                    // For example, with 120 cached and 121 reported, the tool is saved and
                    // followRedirects becomes true; the same count, or no press tool, sets it
                    // false.
                    if (registeredBLEPressTool3 != null && registeredBLEPressTool3.getTotalCycles() != i2) {
                        pressToolRepository.updateTool(((PressToolViewModel) bleConnectionController.toolHolder).pressTool);
                        bleConnectionController.followRedirects = true;
                    } else {
                        bleConnectionController.followRedirects = false;
                    }
                } else {
                    bleConnectionController.followRedirects = false;
                }
                // The same comparison on cycles till service drives retryOnFailure; if both counts
                // change, the tool is saved twice.
                int i3 = bleConnectionController.readTimeout;
                if (i3 != 0) {
                    RegisteredBLEPressTool registeredBLEPressTool4 = ((PressToolViewModel) bleConnectionController.toolHolder).pressTool;
                    if (registeredBLEPressTool4 != null && registeredBLEPressTool4.getCyclesTillService() != i3) {
                        pressToolRepository.updateTool(((PressToolViewModel) bleConnectionController.toolHolder).pressTool);
                        bleConnectionController.retryOnFailure = true;
                    } else {
                        bleConnectionController.retryOnFailure = false;
                    }
                } else {
                    bleConnectionController.retryOnFailure = false;
                }
                // A change in either count triggers a second view model update with true as its
                // second argument.
                if (bleConnectionController.retryOnFailure || bleConnectionController.followRedirects) {
                    PressToolViewModel pressToolViewModel2 = (PressToolViewModel) bleConnectionController.toolHolder;
                    if (pressToolViewModel2 != null) {
                        pressToolViewModel2.updateTool(bLETool, true);
                    }
                }
                // The cache is refreshed only after both comparisons, so the next update compares
                // against this one.
                PressToolViewModel pressToolViewModel3 = (PressToolViewModel) bleConnectionController.toolHolder;
                if (pressToolViewModel3 != null) {
                    RegisteredBLEPressTool registeredBLEPressTool5 = pressToolViewModel3.pressTool;
                    if (registeredBLEPressTool5 != null) {
                        bleConnectionController.readTimeout = registeredBLEPressTool5.getCyclesTillService();
                        bleConnectionController.connectTimeout = ((PressToolViewModel) bleConnectionController.toolHolder).pressTool.getTotalCycles();
                    }
                }
                // cookieJar holds the fragment callback; without it, no UI refresh or broadcast
                // happens for this update.
                DelegatingCallback delegatingCallback = (DelegatingCallback) bleConnectionController.cookieJar;
                if (delegatingCallback != null) {
                    PressToolDetailFragment pressToolDetailFragment = (PressToolDetailFragment) delegatingCallback.target;
                    pressToolDetailFragment.refreshPressToolUi();
                    RegisteredBLETool registeredBLETool6 = ((PressToolViewModel) pressToolDetailFragment.viewModel.toolHolder).pressTool;
                    if (registeredBLETool6 != null) {
                        // SERVICE carries the tool's service-lock flag, and MAINTENANCE carries
                        // its service-warning flag.
                        pressToolDetailFragment.broadcastConnectionState("SERVICE", registeredBLETool6.getMacAddress(), ((PressToolViewModel) pressToolDetailFragment.viewModel.toolHolder).pressTool.isToolServiceLocked());
                        pressToolDetailFragment.broadcastConnectionState("MAINTENANCE", ((PressToolViewModel) pressToolDetailFragment.viewModel.toolHolder).pressTool.getMacAddress(), ((PressToolViewModel) pressToolDetailFragment.viewModel.toolHolder).pressTool.isToolServiceWarningEnabled());
                        BleConnectionController detailController = pressToolDetailFragment.viewModel;
                        // TRIGGER_BLE_SYNC is sent only when the fragment's controller has
                        // followRedirects set, which happens when the total-cycle count changed.
                        if (detailController.followRedirects) {
                            pressToolDetailFragment.broadcastConnectionState("TRIGGER_BLE_SYNC", ((PressToolViewModel) detailController.toolHolder).pressTool.getMacAddress(), pressToolDetailFragment.viewModel.followRedirects);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    private void handleError(Throwable th) {
    }

    private void releaseResources() {
    }

    private void resetConnection() {
    }
}
