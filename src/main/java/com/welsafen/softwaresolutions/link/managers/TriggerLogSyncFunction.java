/*
 * Steps for a press tool's trigger-log download, each bound to one PressToolLastSeenCoordinator
 * and one RegisteredBLEPressTool. Kind 0 takes the pending record count, logs a download-start
 * analytics event, reads the tool's partial entry when records are pending, and then appends the
 * coordinator's full log sync. Any other kind takes a downloaded batch of logs, marks each one
 * unsynced, stamps it and ties it to the tool, saves it, and emits an IntPair chosen by the size
 * of the batch. test reports download progress to the coordinator's listeners and checks whether a
 * log is the tool's latest cycle.
 */
package com.welsafen.softwaresolutions.link.managers;

import androidx.appcompat.widget.q2_2;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import com.welsafen.softwaresolutions.link.managers.IntPair;
import app.emoji.KindedFactory;
import io.reactivex.rxjava3.core.Observable;
import i6.o_2;
import i6.p_2;

import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class TriggerLogSyncFunction implements o_2, p_2 {
    public final int kind;
    public final PressToolLastSeenCoordinator repository;
    public final RegisteredBLEPressTool tool;

    public TriggerLogSyncFunction(PressToolLastSeenCoordinator repository, RegisteredBLEPressTool tool, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.tool = tool;
    }

    @Override
    public Object apply(Object arg) {
        int kind = this.kind;

        switch (kind) {
            case 0:
                {
                    // The argument must be an Integer. It sets the entry count for the partial
                    // read and is passed on to the recovery and full-sync steps.
                    Integer pendingCount = (Integer) arg;
                    PressToolLastSeenCoordinator repository = this.repository;
                    RegisteredBLEPressTool tool = this.tool;
                    // Records still to download. For example, 500 total cycles with a latest
                    // counter of 420 gives 80. The value is negative if the counter is higher than
                    // the total.
                    int recordCount = tool.getTotalCycles() - tool.getLatestCycleCounter();
                    AbstractMap map = new LinkedHashMap<>();
                    map.put("RecordsToBeDownloaded", String.valueOf(recordCount));
                    map.put("EstimatedTimeInSeconds", LinkUtils.formatForceValue(recordCount, tool));
                    Product product;
                    try {
                        // keeps the checked catch valid when the lookup does not declare SQLException
                        if (false) {
                            throw (SQLException) null;
                        }
                        product = repository.connectivityMonitor.findProduct(tool.getConnectedToolModel().getProductId());
                    } catch (SQLException e) {
                        e.printStackTrace();
                        product = null;
                    }
                    // A missing product, whether the lookup returned null or threw a SQLException,
                    // skips only the analytics event; the download still runs.
                    if (product != null) {
                        DispatchingHandler event = new DispatchingHandler(AnalyticsCategoryType.CONNECTED_TOOL, "Connected Tool", 14);
                        KindedFactory screen = new KindedFactory("PDP", 0, product.getProductColor(), "ToolData-DownloadStart");
                        q2_2 params = new q2_2(String.valueOf(product.getServerId()),
                                product.getProductName(), null, map, 16);
                        repository.scheduler.logEvent(event, screen, params, false);
                    }
                    // The latest partial log supplies the position on the tool where the read
                    // resumes.
                    BLEPressToolTriggerLog log = repository.triggerLogStore.getLatestPartialLog(tool);
                    int count = pendingCount;
                    Observable logsFlow;
                    // The tool is read only when records are pending and a partial log exists.
                    // take(1) keeps only the first response, so this read ends after one reply.
                    if (count > 0) {
                        if (log == null) {
                            logsFlow = Observable.empty();
                        } else {
                            BLEPressToolCommunicationManagerInterface$LoggerEntryType type = BLEPressToolCommunicationManagerInterface$LoggerEntryType.PARTIAL;
                            int positionIndexOnPressTool = log.getPositionIndexOnPressTool();
                            logsFlow = repository.communicationManager.performCommand(type, positionIndexOnPressTool, count, tool).take(1L);
                        }
                    } else {
                        logsFlow = Observable.empty();
                    }
                    // concatWith subscribes to the full sync only after the partial recovery
                    // completes, so the two reads never run at the same time.
                    return logsFlow.flatMap(new TriggerLogRecoveryFunction(repository, tool, pendingCount, log))
                            .concatWith(repository.syncTriggerLogs(0, tool, pendingCount.intValue()));
                }
            default:
                {
                    // The argument must be a list of BLEPressToolTriggerLog; each element is cast
                    // as the loops reach it.
                    List logs = (List) arg;
                    PressToolLastSeenCoordinator repository = this.repository;
                    // Every log is updated before any is saved. The UTC timestamp is taken
                    // separately for each log, so values can differ slightly across a batch.
                    for (BLEPressToolTriggerLog log : (List<BLEPressToolTriggerLog>) logs) {
                        log.setSyncedComplete(false);
                        log.setSynchronized(false);
                        log.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
                        log.setRegisteredBLEPressToolId(this.tool.getId());
                    }
                    PressToolTriggerLogDao triggerLogDao = repository.triggerLogStore;
                    for (BLEPressToolTriggerLog log : (List<BLEPressToolTriggerLog>) logs) {
                        // Each save has its own try, so a failed row is printed and the rest are
                        // still saved; the IntPair is emitted either way.
                        try {
                            triggerLogDao.dbHelper.save(log);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    // IntPair(0) only when exactly one log arrived and its cycle count is not
                    // 1. Otherwise IntPair(1), which includes an empty list.
                    return logs.size() == 1 && ((BLEPressToolTriggerLog) logs.get(0)).getCycleCount() != 1
                            ? Observable.just(new IntPair(0)) : Observable.just(new IntPair(1));
                }
        }
    }

    @Override
    public boolean test(Object arg) {
        BLEPressToolTriggerLog log = (BLEPressToolTriggerLog) arg;
        PressToolLastSeenCoordinator repository = this.repository;
        RegisteredBLEPressTool tool = this.tool;
        int totalCycles = tool.getTotalCycles();
        // Progress is the gap between the tool's total cycles and this log's cycle count, as a
        // percentage of the total. For example, a total of 200 and a log count of 150 gives 50 *
        // 100 / 200 = 25.
        int difference = Math.abs(tool.getTotalCycles() - log.getCycleCount());
        boolean matches = false;
        int progress;
        // A total of zero or less leaves progress at 0, which avoids dividing by zero and sends no
        // update.
        if (totalCycles > 0) {
            progress = difference * 100 / totalCycles;
        } else {
            progress = 0;
        }
        // Only values from 1 to 100 are reported. A log at the current total (0) is not sent to
        // listeners, and neither is one further off than the total.
        if (progress > 0 && progress <= 100) {
            tool.getTotalCycles();
            tool.getLatestCycleCounter();
            log.getCycleCount();
            int remaining = tool.getTotalCycles() - tool.getLatestCycleCounter();
            // The coordinator is marked as syncing on every reported step, not only the first.
            repository.setSyncing(true);
            // The loop runs over a copy of the list, so a listener that adds or removes listeners
            // during onSyncProgress does not disturb the iteration.
            for (Iterator iterator = new ArrayList<>(repository.listeners).iterator(); iterator.hasNext();) {
                ScanCallbackDispatcher listener = (ScanCallbackDispatcher) iterator.next();
                listener.onSyncProgress(progress, remaining);
            }
        }
        // With no latest cycle start date, no log can match and the result is false. Otherwise a
        // log matches only when its start date, stop date and cycle count all equal the tool's
        // latest cycle.
        if (tool.getLatestCycleStartDate() == null) {
            Objects.toString(tool.getLatestCycleStartDate());
        } else if (log.getStartDate().isEqual(tool.getLatestCycleStartDate())
                && log.getStopDate().isEqual(tool.getLatestCycleEndDate())
                && log.getCycleCount() == tool.getLatestCycleCounter()) {
            matches = true;
        }
        return matches;
    }
}
