/*
 * Reacts to a Bluetooth press tool stream for a ToolConnectionViewModel, and the int given to the
 * constructor decides how each value is read. In mode 0 each value is a connection state. A
 * connect refreshes the status fragment, connects the tool and stores a UTC last-connected time. A
 * disconnect or a stream error hands off to handleDisconnect. Any other mode reads StatusUpdate
 * values and copies them onto the tool. It then compares the cycle counts with those cached on the
 * view model, persists the tool and forces a second update when a count moved, caches the new
 * counts and broadcasts the service, maintenance and sync flags.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.bluetooth.BluetoothProfile;

import com.welsafen.softwaresolutions.link.fragments.PressToolStatusFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolConnectionListener2;
import com.welsafen.softwaresolutions.link.managers.PressToolRepository;
import com.welsafen.softwaresolutions.link.model.BLEPressTool;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.StatusUpdate;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Mode 0 observes the connection state of a press tool, mode 1 its status updates.
 */
public final class ConnectionStatusObserver extends io.reactivex.rxjava3.observers.DisposableObserver {

    public final ToolConnectionViewModel cv;
    /**
     * The tool this stream belongs to. In status mode it must be a BLEPressTool whenever it is
     * non-null, because onNext casts it.
     */
    public final BLETool item;
    /**
     * Picks the branch in every callback: 0 handles connection states, and any other value handles
     * status updates.
     */
    public final int entries;

    public ConnectionStatusObserver(ToolConnectionViewModel presenter, BLETool tool, int c) {
        entries = c;
        cv = presenter;
        item = tool;
    }

    private void resetState() {
        
    }

    private void handleError(Throwable e) {
        
    }

    @Override
    public void onNext(Object o) {
        switch (entries) {
            case 0:
                // Connection values arrive boxed. A null or a non-Integer value throws here when
                // it is unboxed or cast.
                int status = (int) o;


                // Only the connected and disconnected states act. Other states, such as
                // connecting, reach the break with no effect.
                if (status == BluetoothProfile.STATE_CONNECTED) {
                    com.google.common.reflect.g fragmentHolder = cv.fragmentHolder;

                    if (fragmentHolder != null) {
                        PressToolStatusFragment statusFragment =
                                (PressToolStatusFragment) fragmentHolder.d;
                        PressToolViewModel statusToolModel = statusFragment.viewModel.toolModel;
                        if (statusToolModel != null) {
                            statusToolModel.updateTool(item, false);
                        }
                        // Resets lastRefresh to the epoch, 0 milliseconds, just before
                        // refreshStatus runs, so the refresh starts from the oldest possible
                        // timestamp.
                        statusFragment.lastRefresh = new DateTime(0L);
                        statusFragment.refreshStatus();
                        RegisteredBLETool connectedTool =
                                statusFragment.viewModel.toolModel.pressTool;
                        if (connectedTool != null) {
                            statusFragment.broadcastMacAddress("STATE_CONNECTED",
                                    connectedTool.getMacAddress(), false);
                        }
                    }

                    // The tool is connected when no registered press tool exists yet, or when the
                    // registered one has a known schema revision. A registered tool with an
                    // unknown revision is not connected here.
                    RegisteredBLEPressTool pressTool1 = cv.toolModel.pressTool;

                    if (pressTool1 != null) {
                        if (pressTool1.hasKnownSchemaRevision()) {
                            ToolConnectionViewModel.connect(cv, item);
                        }
                    } else {
                        ToolConnectionViewModel.connect(cv, item);
                    }

                    // The time is converted to UTC before it is set on the registered tool and
                    // written through the repository.
                    DateTime dateTime = DateTime.now().toDateTime(DateTimeZone.UTC);

                    RegisteredBLETool toolModel =
                            cv.toolModel.pressTool;
                    // With no registered tool the timestamp is dropped, so an unregistered stream
                    // only refreshes the fragment and connects.
                    if (toolModel != null) {
                        toolModel.setLastConnectedTimestamp(dateTime);
                        RegisteredBLEPressTool pressTool =
                                cv.toolModel.pressTool;
                        cv.toolRepository.updateLastConnectedTimestamp(pressTool);
                    }
                } else if (status == BluetoothProfile.STATE_DISCONNECTED) {
                    ToolConnectionViewModel.handleDisconnect(cv);
                }

                break;
            default:
                // Status mode: each value must be a StatusUpdate.
                StatusUpdate update = (StatusUpdate) o;

                if (item != null) {
                    ((BLEPressTool) item).updateValuesOnBLEPressTool(update);
                    item.setLastTimeSeenDate(DateTime.now());
                }

                // The tool is updated on every status update, and forced again below only if the
                // cycle counts changed.
                if (cv.toolModel != null) {
                    cv.toolModel.updateTool(item,
                            false);
                }

                PressToolRepository toolRepository = cv.toolRepository;

                // retryCount caches the total cycles from the previous update. A zero cache never
                // counts as a change, so nothing is saved on that pass. Example: the cache holds
                // 120 and the tool now reports 121, so the tool is saved and wasForeground becomes
                // true; the next update that reports 121 again resets it to false.
                if (cv.retryCount != 0 && cv.toolModel.pressTool != null &&
                        cv.toolModel.pressTool.getTotalCycles() != cv.retryCount) {
                    toolRepository.updateTool(cv.toolModel.pressTool);
                    cv.wasForeground = true;
                } else {
                    cv.wasForeground = false;
                }

                // Same rule for cycles until service, cached in errorCount, with the result kept
                // in scanningSuppressed.
                if (cv.errorCount != 0 && cv.toolModel.pressTool != null &&
                        cv.toolModel.pressTool.getCyclesTillService() != cv.errorCount) {
                    toolRepository.updateTool(cv.toolModel.pressTool);
                    cv.scanningSuppressed = true;
                } else {
                    cv.scanningSuppressed = false;
                }

                // Either count changing forces a second updateTool call with true, after the
                // unforced update made above.
                if (cv.scanningSuppressed || cv.wasForeground) {
                    if (cv.toolModel != null) {
                        cv.toolModel.updateTool(item,
                                true);
                    }
                }

                // The counts are cached only after both comparisons, so the next update is
                // compared with this update's values.
                if (cv.toolModel != null && cv.toolModel.pressTool != null) {
                    cv.errorCount = cv.toolModel.pressTool.getCyclesTillService();
                    cv.retryCount = cv.toolModel.pressTool.getTotalCycles();
                }

                // With no pending fragment listener, no screen refresh and no broadcast happens.
                ToolConnectionListener2 listener = cv.pendingFragment;
                if (listener != null) {
                    PressToolStatusFragment pressToolStatusFragment =
                            listener.owner;
                    pressToolStatusFragment.refreshStatus();

                    RegisteredBLETool pressTool = pressToolStatusFragment
                            .viewModel.toolModel.pressTool;

                    if (pressTool != null) {
                        // SERVICE carries the lock state and MAINTENANCE carries the warning
                        // state, both for the same MAC address.
                        pressToolStatusFragment.broadcastMacAddress("SERVICE",
                                pressTool.getMacAddress(),
                                pressToolStatusFragment.viewModel.toolModel.pressTool.isToolServiceLocked());

                        pressToolStatusFragment.broadcastMacAddress("MAINTENANCE",
                                pressToolStatusFragment.viewModel.toolModel.pressTool.getMacAddress(),
                                pressToolStatusFragment.viewModel.toolModel.pressTool
                                        .isToolServiceWarningEnabled());

                        ToolConnectionViewModel fragmentViewModel = pressToolStatusFragment.viewModel;
                        // The sync broadcast reads wasForeground from the fragment's own view
                        // model, so it goes out only when that model recorded a change in total
                        // cycles.
                        if (fragmentViewModel.wasForeground) {
                            pressToolStatusFragment.broadcastMacAddress("TRIGGER_BLE_SYNC",
                                    fragmentViewModel.toolModel.pressTool.getMacAddress(),
                                    pressToolStatusFragment.viewModel.wasForeground);
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onError(Throwable e) {
        switch (entries) {
            case 0:

                String mLogTag = cv.logTag;
                // In connection mode, a stream error is treated as a disconnect after the stack
                // trace is printed.
                e.printStackTrace();
                ToolConnectionViewModel.handleDisconnect(cv);
                break;

            // Status mode ignores errors and completion.
            default:

                break;
        }
    }

    @Override
    public void onComplete() {
        switch (entries) {
            case 0:

                String mLogTag = cv.logTag;
                break;

            default:

                break;
        }
    }
}
