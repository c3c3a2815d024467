/*
 * Reports the outcome of a TriggerLogSyncer operation to its listeners. Kind 0 calls onComplete on
 * each listener and then setSyncing(true). Any other kind expects a Throwable, calls dispatchFirst
 * on each listener and then setSyncing(false).
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import java.util.ArrayList;
import java.util.Iterator;

import functions.Consumer2;

public final class LoadingStateNotifier implements Consumer2 {

    public final int kind;

    public final TriggerLogSyncer owner;

    public LoadingStateNotifier(TriggerLogSyncer owner, int kind){
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        switch(this.kind) {
            case 0:
                // A snapshot of the listener list stops callbacks that add or remove listeners
                // from disturbing the loop.
                ArrayList listenersCopy = new ArrayList(this.owner.listeners);
                Iterator iterator = listenersCopy.iterator();
                while(iterator.hasNext()) {
                    ScanCallbackDispatcher listener = (ScanCallbackDispatcher) iterator.next();
                    listener.onComplete();
                }
                this.owner.setSyncing(true);
                break;

            default:
                // Non-zero kinds require a Throwable argument; anything else fails with
                // ClassCastException.
                Throwable error = (Throwable) obj;
                error.toString();
                error.toString();
                ArrayList failedListenersCopy = new ArrayList(this.owner.listeners);
                Iterator iterator2 = failedListenersCopy.iterator();
                while(iterator2.hasNext()) {
                    ScanCallbackDispatcher listener = (ScanCallbackDispatcher) iterator2.next();
                    listener.dispatchFirst();
                }

                this.owner.setSyncing(false);
                break;
        }
    }
}
