/*
 * Builds an observable chain that reads a press tool's trigger logs after the position of lastLog.
 * kind 0 takes the incoming log. If lastLog has a nonzero position, it reads partial entries from
 * a start derived from the cycle-count gap; otherwise it emits 0. Each value then goes through a
 * kind 1 instance, and a DatabaseOperationTask runs on completion. kind 1 either fetches logs past
 * the stored position or clears the tool's logs.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import java.sql.SQLException;

public final class TriggerLogFlatMapper implements i6.o_2 {
    public final int kind;
    public final TriggerLogSyncer repository;
    public final RegisteredBLEPressTool tool;
    public final Integer index;
    public final BLEPressToolTriggerLog lastLog;

    /**
     * This makes a kind 0 instance; the overload below, with lastLog and tool in swapped order,
     * makes a kind 1 instance.
     */
    public TriggerLogFlatMapper(TriggerLogSyncer repository, RegisteredBLEPressTool tool, Integer index, BLEPressToolTriggerLog lastLog) {
        this.kind = 0;
        this.repository = repository;
        this.tool = tool;
        this.index = index;
        this.lastLog = lastLog;
    }

    public TriggerLogFlatMapper(TriggerLogSyncer repository, BLEPressToolTriggerLog lastLog, Integer index, RegisteredBLEPressTool tool) {
        this.kind = 1;
        this.repository = repository;
        this.lastLog = lastLog;
        this.index = index;
        this.tool = tool;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0: {
                BLEPressToolTriggerLog log = (BLEPressToolTriggerLog) o;
                TriggerLogSyncer r = repository;

                Integer index = this.index;
                // index is unboxed here and again in kind 1, so it must not be null.
                int i = index.intValue();

                RegisteredBLEPressTool tool = this.tool;
                // The partial start is lastLog's position plus the cycle-count gap, minus one when
                // that sum is positive. For example, position 10 with cycle counts 100 then 105
                // gives 15, so reading starts at 14. A sum of zero or less is used as it is.
                BLEPressToolTriggerLog lastLog = this.lastLog;

                // Read the partial entries only when a previous position is known
                io.reactivex.rxjava3.core.Observable observable = (lastLog != null && lastLog.getPositionIndexOnPressTool() != 0)
                        ? r.repository.performCommand(BLEPressToolCommunicationManagerInterface$LoggerEntryType.PARTIAL,
                                lastLog.getPositionIndexOnPressTool() + log.getCycleCount() - lastLog.getCycleCount() > 0
                                        ? lastLog.getPositionIndexOnPressTool() + log.getCycleCount() - lastLog.getCycleCount() - 1
                                        : lastLog.getPositionIndexOnPressTool() + log.getCycleCount() - lastLog.getCycleCount(),
                                i, tool)
                                .flatMap(new PositionDistanceFunction(lastLog, 0))
                                .filter(new PredicateFactory(5))
                                .takeUntil(new PredicateFactory(6))
                        : io.reactivex.rxjava3.core.Observable.just(Integer.valueOf(0));

                return observable.flatMap(new TriggerLogFlatMapper(r, lastLog, index, tool))
                        .doOnComplete(new DatabaseOperationTask(r, tool, 0));
            }

            default: {
                Integer i = (Integer) o;
                TriggerLogSyncer repo = repository;
                BLEPressToolTriggerLog lastLog = this.lastLog;
                if (lastLog == null) {
                    return io.reactivex.rxjava3.core.Observable.just(new IntPair(0));
                }
                int position = lastLog.getPositionIndexOnPressTool();
                // When the position is at most index, fetching starts past it: position 14 and an
                // emitted 3 give 3 + 14 + 1 = 18.
                if (position <= index) {
                    return repo.fetchTriggerLogs(i.intValue() + position + 1, tool, index);
                }
                // A failed delete is only printed, and IntPair(0) is still emitted.
                try {
                    repo.triggerLogDao.deleteByToolId(tool.getId());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return io.reactivex.rxjava3.core.Observable.just(new IntPair(0));
            }
        }
    }

}
