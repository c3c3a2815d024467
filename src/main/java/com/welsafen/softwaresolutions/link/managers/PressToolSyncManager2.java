/*
 * Runs the download of a press tool's trigger logs as a single shared Observable and tracks
 * whether a sync is running with an AtomicBoolean. syncLocalTriggerLogs builds the pipeline once
 * and keeps it in currentSync, so later calls receive the same stream. Listeners are kept in a
 * plain list. The two tool-observing methods required by ConnectionListenerRegistry return empty
 * streams.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import analytics.AnalyticsTracker;
import communication.CommunicationManager;
import communication.ConnectionListenerRegistry;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manager for syncing press tool communication
 */
public final class PressToolSyncManager2 implements ConnectionListenerRegistry {
    public final PressToolTriggerLogDao databaseHelper;
    public final LocationTracker scheduler;
    public final ProductRepository syncGateway;
    public final AnalyticsTracker analyticsReporter;
    public final CommunicationManager communicationManager;
    public final AtomicBoolean isSyncing;
    public final PressToolRepository cacheRepository;
    /**
     * While this is non-null, syncLocalTriggerLogs returns it as is, even when a different tool is
     * passed in.
     */
    public Observable currentSync;
    /**
     * The list allows duplicates, and removeListener drops only the first matching entry.
     */
    public final ArrayList<ScanCallbackDispatcher> listeners = new ArrayList<>();

    public PressToolSyncManager2(
            PressToolTriggerLogDao pressToolTriggerLogDao,
            LocationTracker registeredPressToolManager,
            ProductRepository productSyncGateway,
            PressToolRepository pressToolRepository, AnalyticsTracker analyticsTracker, CommunicationManager communicationManager) {
        this.isSyncing = new AtomicBoolean(false);
        this.databaseHelper = pressToolTriggerLogDao;
        this.scheduler = registeredPressToolManager;
        this.communicationManager = communicationManager;
        this.cacheRepository = pressToolRepository;
        this.syncGateway = productSyncGateway;
        this.analyticsReporter = analyticsTracker;
    }

    @Override
    public boolean isSyncing() {
        return isSyncing.get();
    }

    @Override
    public void addListener(ScanCallbackDispatcher listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ScanCallbackDispatcher listener) {
        listeners.remove(listener);
    }

    /**
     * Both connect and disconnect return Observable.empty() and do nothing with the tool.
     */
    @Override
    public Observable observeToolState(BLETool connectedTool) {
        return Observable.empty();
    }

    @Override
    public Observable observeTool(BLETool connectedTool) {
        return Observable.empty();
    }

    @Override
    public Observable syncLocalTriggerLogs(RegisteredBLEPressTool registeredTool) {
        // The flag is raised before the cache check, so it becomes true even when the existing
        // stream is returned and nothing new is subscribed.
        setRunning(true);
        if (currentSync != null) {
            return currentSync;
        }
        // The request step starts after a two-second delay, while the response step starts
        // immediately.
        Observable syncRequest = Observable.timer(2L, TimeUnit.SECONDS).flatMap(new MemorySearchFunction(this, 0));
        Observable responsesFlow = Observable.timer(0L, TimeUnit.MILLISECONDS).flatMap(new MemorySearchFunction(this, 1));
        // The start time is captured when the pipeline is built, not when it is subscribed, and is
        // handed to the mapper for this tool.
        long syncStartTime = System.currentTimeMillis();
        // share() lets all subscribers use a single upstream run. The stream is stored before it
        // is returned, so later callers reuse it instead of starting another download.
        return this.currentSync = syncRequest.flatMap(new FragmentActionHandler(responsesFlow, 15), new ResultMapper(9)).flatMap(new PressToolLogSyncMapper(this, registeredTool, syncStartTime)).doOnSubscribe(new MemorySearchFunction(this, 2)).doOnError(new MemorySearchFunction(this, 3)).doOnComplete(new ViewModelNotifier(this, 0)).doFinally(new ViewModelNotifier(this, 1)).share();
    }

    public void setRunning(boolean running) {
        isSyncing.set(running);
    }
    
}
