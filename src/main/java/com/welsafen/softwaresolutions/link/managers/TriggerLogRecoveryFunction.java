/*
 * Two linked RxJava functions that locate a press tool's previous trigger log and resume syncing
 * from it; the constructor's argument order picks the kind. Kind 0 takes the newest log read from
 * the tool and estimates where the last stored entry now sits. It asks the communication manager
 * for partial entries there and passes the index found to a kind 1 instance built from the same
 * fields. Kind 1 turns that index into a syncTriggerLogs start position, clears the tool's stored
 * logs, or emits IntPair(0).
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.sql.SQLException;


public final class TriggerLogRecoveryFunction implements Function {

    public final PressToolLastSeenCoordinator manager;
    public final int kind;
    public final RegisteredBLEPressTool tool;
    /**
     * Unboxed in both kinds, so a null value throws NullPointerException.
     */
    public final Integer positionIndex;
    public final BLEPressToolTriggerLog triggerLog;

    public TriggerLogRecoveryFunction(PressToolLastSeenCoordinator manager, RegisteredBLEPressTool tool, Integer positionIndex, BLEPressToolTriggerLog triggerLog) {
        this.kind = 0;
        this.manager = manager;
        this.tool = tool;
        this.positionIndex = positionIndex;
        this.triggerLog = triggerLog;
    }

    public TriggerLogRecoveryFunction(PressToolLastSeenCoordinator manager, BLEPressToolTriggerLog triggerLog, Integer positionIndex, RegisteredBLEPressTool tool) {
        this.kind = 1;
        this.manager = manager;
        this.triggerLog = triggerLog;
        this.positionIndex = positionIndex;
        this.tool = tool;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0: {
                BLEPressToolTriggerLog latestLog = (BLEPressToolTriggerLog) o;
                PressToolLastSeenCoordinator pressToolSyncManager3 = manager;
                pressToolSyncManager3.getClass();

                Integer positionIndex = this.positionIndex;
                int loggerIndex = positionIndex;
                RegisteredBLEPressTool registeredBLEPressTool = tool;
                BLEPressToolTriggerLog recntEntry = triggerLog;

                Observable<Integer> previousLogObservable;
                // With no stored entry, or with one at index 0, the search is skipped and 0 is
                // passed on.
                if(recntEntry == null || recntEntry.getPositionIndexOnPressTool()==0) {
                    previousLogObservable = Observable.just(0);
                } else {
                    int cycleCounterOfNewestRecord = latestLog.getCycleCount();
                    int cycleCounterOfPreviousRecord = recntEntry.getCycleCount();
                    int loggerIndexOfPreviousRecord = recntEntry.getPositionIndexOnPressTool();

                    int toolCycleCountOnLastKnownPosition = cycleCounterOfPreviousRecord;
                    int toolCycleCountNow = cycleCounterOfNewestRecord;
                    // Shifts the stored entry's index by the number of cycles counted since it.
                    // Example: an entry stored at index 5 with cycle 100 and a newest cycle of 110
                    // give 15, so estimatedIndex is 14; a result of 0 or less is used unchanged.
                    int estimationTreshhold = toolCycleCountNow - toolCycleCountOnLastKnownPosition + loggerIndexOfPreviousRecord;
                    // step back one entry when the estimate is positive
                    int estimatedIndex = estimationTreshhold > 0 ? estimationTreshhold - 1 : estimationTreshhold;

                    // The filter drops -1 results and takeUntil completes after the first one that
                    // remains, so at most one index reaches the next step.
                    previousLogObservable = pressToolSyncManager3.communicationManager.performCommand(BLEPressToolCommunicationManagerInterface$LoggerEntryType.PARTIAL, estimatedIndex, loggerIndex, registeredBLEPressTool)
                            .flatMap(new PositionDistanceFunction(triggerLog, 1))
                            .filter(new PredicateFactory(10))
                            .takeUntil(new PredicateFactory(11));
                }

                // The DatabaseOperationTask runs only when the whole chain completes, not when it
                // fails.
                return previousLogObservable.flatMap(new TriggerLogRecoveryFunction(pressToolSyncManager3, triggerLog, positionIndex, registeredBLEPressTool)).doOnComplete(new DatabaseOperationTask(pressToolSyncManager3, registeredBLEPressTool, 1));
            }
            default: {
                // A null index throws NullPointerException when it is unboxed in the sum below.
                Integer previousTriggerLogIndex = (Integer) o;
                PressToolLastSeenCoordinator manager = this.manager;
                manager.getClass();

                BLEPressToolTriggerLog recentTriggerLog = triggerLog;
                Observable result;
                if (recentTriggerLog != null) {
                    int recentTriggertLogIndex = recentTriggerLog.getPositionIndexOnPressTool();
                    Integer positionIndex = this.positionIndex;
                    int explorationIndex = positionIndex;
                    RegisteredBLEPressTool tool = this.tool;
                    // Example: a previous index of 3 and a stored index of 14, with 14 not above
                    // positionIndex, start the sync at 18. After a skipped search, a stored entry
                    // at index 0 receives 0 and starts at 1.
                    if (recentTriggertLogIndex <= explorationIndex) {
                        result = manager.syncTriggerLogs(previousTriggerLogIndex + recentTriggertLogIndex + 1, tool, positionIndex);
                    } else {
                        // Otherwise the stored logs for this tool id are cleared. A SQL failure is
                        // only printed, and IntPair(0) is still emitted.
                        int numPermits = tool.getId();
                        try {
                            manager.triggerLogStore.clearForTool(numPermits);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        result = Observable.just(new IntPair(0));
                    }
                } else {
                    // Without a recent record the result is always IntPair(0).
                    result = Observable.just(new IntPair(0));
                }
                return result;
            }
        }
    }
}
