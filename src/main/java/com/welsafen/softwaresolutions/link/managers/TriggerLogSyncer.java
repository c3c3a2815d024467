/*
 * Downloads a press tool's trigger logs and writes the sync result back to the stored tool, using
 * a CommunicationManager, the trigger log DAO and the tool database. syncLocalTriggerLogs builds
 * one shared download chain and caches it, so later calls join it. fetchTriggerLogs pulls log
 * entries in batches, and applyTriggerLogs marks logs synced and updates the tool record. The
 * syncing flag is set and cleared along these steps and read through isSyncing.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLogFilter;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;
import com.welsafen.softwaresolutions.link.fragments.CleanupTask;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;
import analytics.AnalyticsTracker;
import communication.CommunicationManager;
import communication.ConnectionListenerRegistry;
import com.welsafen.softwaresolutions.link.managers.IntPair;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class TriggerLogSyncer implements ConnectionListenerRegistry {
    public final LocationTracker locationProvider;
    public final PressToolRepository toolDatabase;
    public final PressToolTriggerLogDao triggerLogDao;
    public final AtomicBoolean syncing;
    public final ProductRepository productRepository;
    public final CommunicationManager repository;
    public final AnalyticsTracker analyticsTracker;
    /**
     * Every syncLocalTriggerLogs call reuses this chain while it is non-null; the CleanupTask run
     * in doFinally is given this instance.
     */
    public io.reactivex.rxjava3.core.Observable cachedSync;

    /**
     * Plain ArrayList: adding the same dispatcher twice keeps two entries, remove drops only the
     * first, and getListeners hands out this list itself.
     */
    public final java.util.ArrayList listeners;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final io.reactivex.rxjava3.core.Observable observeTool(BLETool bLETool) {
        return this.repository.observeTool(bLETool);
    }

    @Override
    public final boolean isSyncing() {
        return this.syncing.get();
    }

    @Override
    public final void addListener(ScanCallbackDispatcher scanCallbackDispatcher) {
        listeners.add(scanCallbackDispatcher);
    }

    @Override
    public final java.util.List getListeners() {
        return listeners;
    }

    @Override
    public final void removeListener(ScanCallbackDispatcher scanCallbackDispatcher) {
        listeners.remove(scanCallbackDispatcher);
    }

    /** The press data the tool's manager reads (reset): its serial number. */
    @Override
    public final io.reactivex.rxjava3.core.Observable loadTool(BLETool bLETool) {
        return this.repository.reset();
    }

    @Override
    public final io.reactivex.rxjava3.core.Observable observeToolState(BLETool bLETool) {
        // The BLETool argument is not used; the state comes from the one CommunicationManager this
        // syncer was built with.
        return this.repository.observeToolState();
    }

    public TriggerLogSyncer(PressToolTriggerLogDao triggerLogDao, LocationTracker locationProvider, ProductRepository productRepository, PressToolRepository toolDatabase, AnalyticsTracker analyticsTracker, CommunicationManager repository) {
        this.locationProvider = locationProvider;
        this.repository = repository;
        this.toolDatabase = toolDatabase;
        this.triggerLogDao = triggerLogDao;
        this.productRepository = productRepository;
        this.analyticsTracker = analyticsTracker;
        this.syncing = new AtomicBoolean(false);
        this.listeners = new java.util.ArrayList();
    }

    /**
     * Returns an IntPair(0) when the stored tool has no cycles, the cached sync when one
     * exists, or else a newly built download chain. A tool missing from the database, or a
     * SQLException on lookup, ends in the error at the bottom.
     */
    @Override
    public final io.reactivex.rxjava3.core.Observable syncLocalTriggerLogs(RegisteredBLEPressTool registeredTool) {
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }

            PressToolRepository toolRepository = this.toolDatabase;
            int toolId = registeredTool.getId();

            RegisteredBLEPressTool storedTool = ((RegisteredBLEPressTool)toolRepository.database.findToolById(toolId, ToolboxItem.ToolType.PRESSING_TOOL));
            if (storedTool != null) {
                // For a stored tool with zero or negative total cycles nothing is downloaded: the
                // flag is cleared and a single IntPair(0) is returned.
                if (storedTool.getTotalCycles() <= 0) {
                    this.setSyncing(false);
                    return io.reactivex.rxjava3.core.Observable.just(new IntPair(0));
                } else if (this.cachedSync != null) {
                    this.setSyncing(true);
                    // While a chain is cached every caller gets the same shared Observable, so
                    // concurrent subscribers join one download instead of starting another.
                    return this.cachedSync;
                } else {
                    // The start time is taken when the chain is built, not when it is subscribed,
                    // and DownloadEndReporter receives it on completion.
                    long currentTimeMillis = System.currentTimeMillis();
                    // The tool memory is read once (take 1) with the caller's tool object, while
                    // the download steps get the database copy. share() multicasts one upstream
                    // run to all subscribers, and once they have all disposed, a later subscriber
                    // starts the chain again.
                    this.cachedSync = this.repository.readToolMemory(registeredTool).take(1L).flatMap(new ToolDownloadStep(this, storedTool, 2)).doOnSubscribe(new LoadingStateNotifier(this, 0)).doOnError(new LoadingStateNotifier(this, 1)).doOnComplete(new DownloadEndReporter(this, storedTool, currentTimeMillis, 0)).doFinally(new CleanupTask(this, 3)).share();
                    return cachedSync;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return androidx.lifecycle.f1_2.q("Tried sync local trigger logs command for a registeredBLETool that is null");

    }

    public final void applyTriggerLogs(RegisteredBLEPressTool registeredTool, ArrayList triggerLogs) {
        try {
            // lets the SQLException catch compile
            if (false) {
                throw (SQLException) null;
            }
            // A SQLException here is only printed, and the tool record below is still updated.
            this.triggerLogDao.markSynced(triggerLogs);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        this.setSyncing(false);
        DateTime dateTime = DateTime.now(DateTimeZone.UTC);
        registeredTool.setLastBleSyncDate(dateTime);
        Objects.toString(registeredTool.getLastBleSyncDate());
        registeredTool.setLastSeenClientTimestamp(DateTime.now(DateTimeZone.UTC));
        registeredTool.setLastSeenSynced(false);
        // Location fields are written only when a position is known; otherwise the earlier values
        // stay.
        if (this.locationProvider.getLatLng() != null) {
            registeredTool.setLastSeenLocationLat(this.locationProvider.getLatLng().latitude);
            registeredTool.setLastSeenLocationLon(this.locationProvider.getLatLng().longitude);
            registeredTool.setLastSeenLocationAccuracy(this.locationProvider.getAccuracy());
            registeredTool.setLastSeenLocationClientTimestamp(DateTime.now(DateTimeZone.UTC));
        }

        // The newest log across all sync types sets the cycle counter and dates; with no logs the
        // tool keeps its earlier values.
        BLEPressToolTriggerLog latestLog = this.triggerLogDao.getLatestLog(registeredTool, BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType.ALL);
        if (latestLog != null) {
            latestLog.getCycleCount();
            registeredTool.setLatestCycleCounter(latestLog.getCycleCount());

            registeredTool.setLatestCycleStartDate(latestLog.getStartDate());
            registeredTool.setLatestCycleEndDate(latestLog.getStopDate());
        }
        this.toolDatabase.database.updateTool(registeredTool);
        Objects.toString(registeredTool.getLastBleSyncDate());
        registeredTool.getId();
    }

    public final void setSyncing(boolean value) {
        this.syncing.set(value);
    }


    public final io.reactivex.rxjava3.core.Observable fetchTriggerLogs(int offset, RegisteredBLEPressTool tool, int count) {
        // Entries from the given offset and count are fetched until ToolDownloadStep variant 1
        // ends the stream. They are grouped into lists of up to 10 or whatever arrived in 10
        // seconds, whichever comes first, and each list goes to ToolDownloadStep variant 0. For
        // example, 25 entries arriving quickly give lists of 10, 10 and 5, the last emitted on
        // completion.
        return this.repository.performCommand(BLEPressToolCommunicationManagerInterface$LoggerEntryType.FULL, offset, count, tool).takeUntil(new ToolDownloadStep(this, tool, 1)).doOnComplete(new BleOperationTask(0)).buffer(10L, TimeUnit.SECONDS, 10).flatMap(new ToolDownloadStep(this, tool, 0)).subscribeOn(io.reactivex.rxjava3.schedulers.e_2.a);
    }
}
