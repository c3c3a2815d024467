/*
 * Callback for a press tool sync whose role depends on type. As a mapping function it sends one
 * memory search command per input. As a consumer it reports a started sync (type 2) or a failed
 * one (any other type) to the repository's listeners and sets the running flag to match.
 */
package com.welsafen.softwaresolutions.link.managers;

import Pt10PbMessage.Pt10PbMsg;

import java.util.ArrayList;
import java.util.Iterator;

import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

public final class MemorySearchFunction implements i6.o_2, i6.g {
    public final int type;

    public final PressToolSyncManager2 repository;

    public MemorySearchFunction(PressToolSyncManager2 repository, int type) {
        this.type = type;
        this.repository = repository;
    }

    @Override
    public Object apply(Object o) {
        int type = this.type;
        // The input must be a Long or this cast throws; its value does not change which command is
        // sent.
        Long interval = (Long) o;

        // Type 0 sends MC_SEARCH_NEWEST; every other type, 2 included, sends
        // MC_SEARCH_UNTAGGED_OLDEST.
        switch (type) {
            case 0:
                return ((PressToolCommunicationManager2)repository.communicationManager).sendMemoryCommand(Pt10PbMsg.MemoryCommand.MC_SEARCH_NEWEST);
            default:
                return ((PressToolCommunicationManager2)repository.communicationManager).sendMemoryCommand(Pt10PbMsg.MemoryCommand.MC_SEARCH_UNTAGGED_OLDEST);

        }
    }

    @Override
    public void accept(Object o) {
        switch (this.type) {
            case 2:
                io.reactivex.rxjava3.disposables.Disposable disposable = (io.reactivex.rxjava3.disposables.Disposable) o;
                PressToolSyncManager2 pressToolSyncRepository2 = repository;
                pressToolSyncRepository2.getClass();
                // Iterates a copy, so a listener that adds or removes listeners inside onComplete
                // does not disturb the loop; listeners added meanwhile are not called this time.
                Iterator iterator = new ArrayList<ScanCallbackDispatcher>(pressToolSyncRepository2.listeners).iterator();

                while(iterator.hasNext()) {
                    ScanCallbackDispatcher listener = (ScanCallbackDispatcher)iterator.next();
                    listener.onComplete();
                }
                pressToolSyncRepository2.setRunning(true);
                return;
            default:
                Throwable throwable = (Throwable)o;
                PressToolSyncManager2 pressToolSyncRepository = repository;
                pressToolSyncRepository.getClass();
                throwable.toString();
                Iterator iterator2 = new ArrayList<ScanCallbackDispatcher>(pressToolSyncRepository.listeners).iterator();

                while(iterator2.hasNext()) {
                    ScanCallbackDispatcher listener = (ScanCallbackDispatcher)iterator2.next();
                    listener.dispatchFirst();
                }
                // Failures use the same snapshot loop: each listener gets dispatchFirst, then
                // running is cleared after all of them have run.
                pressToolSyncRepository.setRunning(false);
                return;
        }
    }

}
