/*
 * Downloads a press tool's trigger logs over BLE and records when and where the tool was last
 * seen. syncLocalTriggerLogs checks that the tool is stored, then either rejoins the sync already
 * built or builds one that reads tool memory once, hands it to TriggerLogSyncFunction and hooks
 * SessionStateConsumer, DownloadEndReporter and ManagerResetAction to its events. syncTriggerLogs
 * streams logger entries in batches. onSyncComplete marks the downloaded logs synced and writes
 * the tool's sync, last-seen, location and latest-cycle fields. Each helper receives this
 * coordinator, so the syncing flag, cached observable and pendingLogs are shared with them.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLogFilter;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import analytics.AnalyticsTracker;
import communication.CommunicationManager;
import communication.ConnectionListenerRegistry;
import io.reactivex.rxjava3.core.Observable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class PressToolLastSeenCoordinator implements ConnectionListenerRegistry {
    /**
     * Emptied at the start of every syncTriggerLogs call, so entries from an earlier download do
     * not carry over.
     */
    public final ArrayList pendingLogs;
    public final PressToolRepository dataAccess;
    public final LocationTracker locationProvider;
    public final ProductRepository connectivityMonitor;
    public final AnalyticsTracker scheduler;
    public final PressToolTriggerLogDao triggerLogStore;
    /**
     * Atomic so readers on other threads see the latest value; it is set true when a cached sync
     * is reused and false in onSyncComplete.
     */
    public final AtomicBoolean syncing;
    public final ArrayList listeners;
    public final CommunicationManager communicationManager;
    /**
     * Null until the first sync is built; while it is set it is returned to later callers, and
     * share() lets them all use one subscription instead of reading tool memory again.
     */
    public Observable syncObservable;

    public PressToolLastSeenCoordinator(PressToolTriggerLogDao triggerLogStore, LocationTracker locationProvider,
                                        ProductRepository connectivityMonitor, PressToolRepository dataAccess, AnalyticsTracker scheduler,
                                        CommunicationManager communicationManager) {
        this.communicationManager = communicationManager;
        this.dataAccess = dataAccess;
        this.triggerLogStore = triggerLogStore;
        this.locationProvider = locationProvider;
        this.connectivityMonitor = connectivityMonitor;
        this.scheduler = scheduler;
        this.pendingLogs = new ArrayList();
        this.syncing = new AtomicBoolean(false);
        this.listeners = new ArrayList();
    }

    @Override
    public final Observable observeTool(BLETool tool) {
        // Both observe methods complete at once without emitting, so subscribers get no tool or
        // state updates from this class.
        return Observable.empty();
    }

    @Override
    public final Observable observeToolState(BLETool tool) {
        return Observable.empty();
    }

    @Override
    public final void addListener(ScanCallbackDispatcher callback) {
        // A plain list: adding the same callback twice stores it twice, and removeListener drops
        // only the first match.
        this.listeners.add(callback);
    }

    @Override
    public final void removeListener(ScanCallbackDispatcher callback) {
        this.listeners.remove(callback);
    }

    @Override
    public final boolean isSyncing() {
        return this.syncing.get();
    }

    public final void setSyncing(boolean syncing) {
        this.syncing.set(syncing);
    }

    @Override
    public final Observable syncLocalTriggerLogs(RegisteredBLEPressTool device) {
        try {
            if (false) {
                throw (SQLException) null;
            }

            PressToolRepository dataAccess = this.dataAccess;
            RegisteredBLEPressTool storedTool = (RegisteredBLEPressTool) dataAccess.database.findToolById(device.getId(), ToolboxItem.ToolType.PRESSING_TOOL);
            if(storedTool == null) {
                return androidx.lifecycle.f1_2.q("Tried sync local trigger logs command for a registeredBLETool that is null");
            } else if(this.syncObservable != null) {
                this.setSyncing(true);
                return this.syncObservable;
            } else {
                // Captured before the memory read, so the completion reporter receives this sync's
                // start time.
                long timestamp = System.currentTimeMillis();
                // take(1L) keeps only the first memory reading, so the download behind the flatMap
                // starts once per sync; doFinally runs ManagerResetAction on completion, error or
                // disposal.
                this.syncObservable = communicationManager.readToolMemory(device).take(1L)
                        .flatMap(new TriggerLogSyncFunction(this, storedTool, 0))
                        .doOnSubscribe(new SessionStateConsumer(this, 0))
                        .doOnError(new SessionStateConsumer(this, 1))
                        .doOnComplete(new DownloadEndReporter(this, storedTool, timestamp, 1))
                        .doFinally(new ManagerResetAction(this, 1)).share();

                return this.syncObservable;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return androidx.lifecycle.f1_2.q("Tried sync local trigger logs command for a registeredBLETool that is null");
        }
    }

    public final void onSyncComplete(RegisteredBLEPressTool tool, ArrayList byCycleCounterRange) {
        PressToolTriggerLogDao triggerLogStore = this.triggerLogStore;

        SQLException exception;
        try {
            if(false) {
                throw exception;
            }
            // A failure here is printed and the remaining updates still run, so the tool's dates
            // change even when the logs stay unmarked.
            triggerLogStore.markSynced(byCycleCounterRange);
        } catch(SQLException e) {
            exception = e;
            exception.printStackTrace();
        }

        this.setSyncing(false);
        tool.setLastBleSyncDate(DateTime.now(DateTimeZone.UTC));
        Objects.toString(tool.getLastBleSyncDate());
        tool.setLastSeenClientTimestamp(DateTime.now(DateTimeZone.UTC));
        tool.setLastSeenSynced(false);
        LocationTracker locationClient = this.locationProvider;
        // Without a current position the tool keeps its earlier location fields, and only the
        // last-seen time moves.
        if(locationClient.getLatLng() != null) {
            tool.setLastSeenLocationLat(locationClient.getLatLng().latitude);
            tool.setLastSeenLocationLon(locationClient.getLatLng().longitude);
            tool.setLastSeenLocationAccuracy(locationClient.getAccuracy());
            tool.setLastSeenLocationClientTimestamp(DateTime.now(DateTimeZone.UTC));
        }

        // ALL covers every sync state, so logs marked synced just above can still be the latest
        // one.
        BLEPressToolTriggerLog latestLog = triggerLogStore.getLatestLog(tool, BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType.ALL);
        if(latestLog != null) {
            latestLog.getCycleCount();
            tool.setLatestCycleCounter(latestLog.getCycleCount());
            tool.setLatestCycleStartDate(latestLog.getStartDate());
            tool.setLatestCycleEndDate(latestLog.getStopDate());
        }

        this.dataAccess.database.updateTool(tool);
        Objects.toString(tool.getLastBleSyncDate());
        tool.getId();
    }

    public final Observable syncTriggerLogs(int firstEntryId, RegisteredBLEPressTool tool, int firstTriggerEntryId) {
        this.pendingLogs.clear();
        // takeUntil ends the entry stream after the first entry its predicate accepts, and that
        // entry is still emitted. ManagerResetAction sits upstream of buffer, so it runs before
        // the last partial batch goes out. buffer emits a list every 10 seconds or at 10 entries,
        // whichever comes first. For example, 25 quick entries give batches of 10 and 10, then 5
        // when the stream ends.
        return communicationManager.performCommand(
                        BLEPressToolCommunicationManagerInterface$LoggerEntryType.FULL, firstEntryId, firstTriggerEntryId, tool)
                .takeUntil(
                        new TriggerLogSyncFunction(this, tool, 1))
                .doOnComplete(new ManagerResetAction(this, 0)).buffer(10L, TimeUnit.SECONDS, 10)
                .flatMap(new TriggerLogSyncFunction(this, tool, 2))
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.a);

    }
}
