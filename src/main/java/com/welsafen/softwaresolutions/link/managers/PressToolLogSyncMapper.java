/*
 * Works out which logger entry range to download from a press tool, starting from the range the
 * tool reports and comparing it with the latest log stored for that tool. A stored complete log
 * can cancel or widen the range, while an incomplete one either gets the tool's incomplete logs
 * marked complete or moves the start to the partial log's entry id. With something to read, it
 * runs a full download, feeds each item to CycleLogSyncer, collects them and hands the list to
 * ToolSyncAction; otherwise it emits an IntPair of 0.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLogFilter;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.ToolboxItem;

import com.welsafen.softwaresolutions.link.managers.IntPair;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;

public final class PressToolLogSyncMapper implements Function
{
    @Override
    public final Object apply(Object o) {
        Bounds logStatus = (Bounds)o;
        int start = logStatus.start;
        // The tool is read again from the cache database by id; its saved latest entry id and
        // cycle dates steer the branches below.
        RegisteredBLEPressTool savedRegTool = (RegisteredBLEPressTool) manager.cacheRepository.database.getToolById(tool.getId(), ToolboxItem.ToolType.PRESSING_TOOL);
        BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType syncType = BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType.ALL;
        PressToolTriggerLogDao databaseHelper = manager.databaseHelper;
        BLEPressToolTriggerLog recentLog = databaseHelper.getLatestLog(savedRegTool, syncType);
        int startId = logStatus.start;
        int endId = logStatus.end;
        if (recentLog != null)
        {
            if (recentLog.isSyncedComplete()) {

                // The stored complete log already sits at the reported start, so both ends become
                // -1 and nothing is fetched; e.g. stored id 7 with start 7.
                if (recentLog.getLoggerEntryId() == startId) {
                    startId = -1;
                    endId = -1;

                } else if (endId <= recentLog.getLoggerEntryId()) {
                    endId = recentLog.getLoggerEntryId();

                }

            } else {
                recentLog.getLoggerEntryId();
                BLEPressToolTriggerLog partialLog = databaseHelper.getLatestPartialLog(savedRegTool);
                if (partialLog != null) {
                    // If the partial log's id lies within the reported end, the incomplete logs
                    // are marked complete and the start stays as reported.
                    if (partialLog.getLoggerEntryId() <= endId) {
                        databaseHelper.markSynced(databaseHelper.getIncompleteLogs(savedRegTool.getId()));
                    } else {
                        AbstractInstant latestCycleStartDate = savedRegTool.getLatestCycleStartDate();
                        DateTime latestCycleEndDate = savedRegTool.getLatestCycleEndDate();
                        // The saved latest id is consulted only when both cycle dates exist and
                        // the start date precedes the end date; a saved id at or above endId then
                        // replaces endId.
                        if (latestCycleStartDate != null && (latestCycleEndDate != null) && latestCycleStartDate.isBefore(latestCycleEndDate)) {
                            int latestLoggerEntryId = savedRegTool.getLatestLoggerEntryId();
                            if (latestLoggerEntryId < endId) {
                                start = partialLog.getLoggerEntryId();
                            }
                            else {

                                start = partialLog.getLoggerEntryId();
                                endId = savedRegTool.getLatestLoggerEntryId();
                            }
                        } else {
                            start = partialLog.getLoggerEntryId();
                        }
                    }
                }
                // In every incomplete-log path startId becomes start, which is the reported start
                // unless a partial log moved it.
                startId = start;

            }
        } else if (savedRegTool.getLatestLoggerEntryId() >= endId && savedRegTool.getLatestLoggerEntryId() > 0) {
            endId = savedRegTool.getLatestLoggerEntryId();
        }

        Observable bufferedLog;
        // Nothing to download when both are -1 or the range is empty. Example: start 12 and end 12
        // emits IntPair(0) without contacting the tool.
        if (startId == -1 && endId == -1 || startId == endId) {
            bufferedLog = Observable.just(new IntPair(0));
        } else {
            BLEPressToolCommunicationManagerInterface$LoggerEntryType fullDownload = BLEPressToolCommunicationManagerInterface$LoggerEntryType.FULL;
            // Each item goes through CycleLogSyncer with the final range and the stored log, then
            // all items are gathered into one list.
            Single collectedLogs = manager.communicationManager.performCommand(fullDownload, startId, endId, savedRegTool)
                    .doOnNext(new CycleLogSyncer(this, tool, startId, endId, recentLog))
                    .collectInto(new ArrayList<>(), new PredicateFactory(9));
            ToolSyncAction syncAction = new ToolSyncAction(this, savedRegTool, this.startTime, 0);
            bufferedLog = new io.reactivex.rxjava3.internal.operators.mixed.a_2(collectedLogs, syncAction, 1)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.a);
        }
        return bufferedLog;
    }

    public final PressToolSyncManager2 manager;
    public final RegisteredBLEPressTool tool;
    public final long startTime;

    public PressToolLogSyncMapper(PressToolSyncManager2 pressToolSyncManager2, RegisteredBLEPressTool regBLEterminatedTool, long startTime)
    {
        this.manager = pressToolSyncManager2;
        this.tool = regBLEterminatedTool;
        this.startTime = startTime;
    }
}
