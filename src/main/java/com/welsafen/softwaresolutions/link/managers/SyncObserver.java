package com.welsafen.softwaresolutions.link.managers;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

/**
 * The end of the initial sync, ActionObserver's variants (1: the sync screen's state, c0_2 kind 4):
 * on success the main screen opens, on failure the screen shows why.
 */
public final class SyncObserver extends DisposableCompletableObserver {
    public final ActionObserver observer;

    public SyncObserver(Object target, int variant) {
        this.observer = new ActionObserver(target, variant);
    }

    @Override
    public final void onComplete() {
        observer.onComplete();
    }

    @Override
    public final void onError(Throwable e) {
        observer.onError(e);
    }
}
