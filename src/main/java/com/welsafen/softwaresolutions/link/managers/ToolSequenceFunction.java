/*
 * Builds the RxJava streams that step through a batch of press tool indices, with the mode
 * choosing the step. Mode 0 receives the highest index, sends one request for the start index
 * after a 100 ms delay and retries it on error. It then hands the same bounds to a mode 1 instance
 * and lowers busyCount when the chain ends. Mode 1 and the default both turn start, count and the
 * highest index into the list start, start+1, and so on, and run one step per index, in order,
 * through concatMap.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.interfaces.BLEPressToolCommunicationManagerInterface$LoggerEntryType;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;

import binary.PressToolRequest;
import app.binary.TagRecord;
import communication.CommunicationManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ToolSequenceFunction implements i6.o_2 {
    public final int mode;
    public final CommunicationManager manager;
    /**
     * start is the first index of the batch; count caps how many indices one batch covers.
     */
    public final int start;
    public final int count;
    /**
     * Its type depends on the mode: the press tool for mode 0, the highest index as an Integer for
     * mode 1, and a logger entry type for the default.
     */
    public final Serializable payload;

    /**
     * manager must be a PressToolCommunicationManager for modes 0 and 1 and a PressToolSyncManager
     * for the default, or apply throws ClassCastException.
     */
    public ToolSequenceFunction(CommunicationManager manager, int start, int count, Serializable payload, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.start = start;
        this.count = count;
        this.payload = payload;
    }

    @Override
    public final Object apply(Object value) {
        switch (mode) {
            case 0: {
                // The highest index arrives as the value here and is handed to the mode 1 instance
                // as its payload; DialogClickListener mode 12 gets the press tool, and
                // PendingCounterReleaser mode 6 lowers busyCount once the whole chain ends.
                Integer maxToolIndex = (Integer) value;
                PressToolCommunicationManager communicationManager = (PressToolCommunicationManager) manager;
                RegisteredBLEPressTool tool = (RegisteredBLEPressTool) payload;
                int toolIndex = start;
                // retry() resubscribes on every error with no limit, waiting 100 ms again before
                // each resend, so only a success or disposal ends this part of the chain.
                return io.reactivex.rxjava3.core.Observable.just(PressToolRequest.create(toolIndex))
                        .delay(100L, TimeUnit.MILLISECONDS)
                        .concatMap(new CommunicationStepFunction(communicationManager, 20))
                        .retry()
                        .concatMap(new ToolSequenceFunction(communicationManager, toolIndex, count, maxToolIndex, 1))
                        .concatMap(new DialogClickListener(communicationManager, tool, 12))
                        .doFinally(new PendingCounterReleaser(communicationManager, 6));
            }
            case 1: {
                TagRecord record = (TagRecord) value;
                PressToolCommunicationManager communicationManager = (PressToolCommunicationManager) manager;
                int maxToolIndex = (Integer) payload;
                int toolIndex = start;
                // The batch is the smaller of count and the indices left below the highest index,
                // floored at 0: start 10, count 20 and highest 25 give 15 indices, 10 to 24; start
                // 30 gives 0 and an empty stream.
                int remainingTools = Math.max(0, Math.min(count, maxToolIndex - toolIndex));
                List<Integer> indexes = new ArrayList<>(remainingTools);
                for (int i = 0; i < remainingTools; i++) {
                    indexes.add(toolIndex + i);
                }
                return io.reactivex.rxjava3.core.Observable.fromIterable(indexes)
                        .concatMap(new CommunicationStepFunction(communicationManager, 24));
            }
            default: {
                Integer maxToolIndex = (Integer) value;
                PressToolSyncManager communicationManager = (PressToolSyncManager) manager;
                int toolIndex = start;
                // Same bound as mode 1, but each index goes to DialogClickListener mode 18 with
                // the logger entry type, on a PressToolSyncManager.
                int remainingTools = Math.max(0, Math.min(count, maxToolIndex - toolIndex));
                List<Integer> indexes = new ArrayList<>(remainingTools);
                for (int i = 0; i < remainingTools; i++) {
                    indexes.add(toolIndex + i);
                }
                return io.reactivex.rxjava3.core.Observable.fromIterable(indexes)
                        .concatMap((io.reactivex.rxjava3.functions.Function) new DialogClickListener(communicationManager,
                                (BLEPressToolCommunicationManagerInterface$LoggerEntryType) payload, 18));
            }
        }
    }
}
