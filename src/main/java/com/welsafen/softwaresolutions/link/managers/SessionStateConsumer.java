/*
 * RxJava consumer for the start and failure of a sync session on a PressToolLastSeenCoordinator.
 * Kind 0 receives the subscription's Disposable, calls onComplete on each registered listener and
 * sets syncing to true. Any other kind receives a Throwable, calls dispatchFirst on each listener
 * and sets syncing to false.
 */
package com.welsafen.softwaresolutions.link.managers;

import java.util.ArrayList;
import java.util.Iterator;

import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class SessionStateConsumer implements Consumer {

    public final PressToolLastSeenCoordinator manager;
    public final int kind;

    public SessionStateConsumer(PressToolLastSeenCoordinator manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                Disposable disposable = (Disposable) o;
                PressToolLastSeenCoordinator mgr = manager;
                mgr.getClass();
                // Iterating a copy keeps the loop valid if a listener adds or removes entries in
                // mgr.listeners during its callback.
                Iterator<ScanCallbackDispatcher> iterator = new ArrayList(mgr.listeners).iterator();
                while (iterator.hasNext()) {
                    ScanCallbackDispatcher listener = iterator.next();
                    listener.onComplete();
                }
                mgr.setSyncing(true);
                break;
            }
            default:
                Throwable throwable = (Throwable) o;
                PressToolLastSeenCoordinator manager = this.manager;
                manager.getClass();
                throwable.toString();
                for(ScanCallbackDispatcher l : new ArrayList<ScanCallbackDispatcher>(manager.listeners)) {
                    l.dispatchFirst();
                }
                manager.setSyncing(false);
        }
    }
}
