/*
 * Keeps the state of the videos screen in public fields that the screen writes and reads directly.
 * Of the ToolFilter lifecycle calls, only onDestroy does any work; start, pause and stop are
 * empty. As a result, a videos request keeps running while the screen is stopped and is cancelled
 * only on destroy.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.MessageHandler;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;

import java.util.ArrayList;

import lifecycle.ToolFilter;

/**
 * State of the videos screen: the product (selectedIndex), its videos (items) and the request
 * that loads them. Only videosObserver holds a resource.
 */
public final class SessionViewModel implements ToolFilter {
    public MessageHandler messageHandler;
    public ToolboxApplication application;
    public ArrayList items;
    public ActionDispatcher repository;
    public GpsTimeoutObserver videosObserver;
    public ProductRepository settingsStore;
    public boolean loading;
    public int selectedIndex;
    public boolean openedFromSupportLibrary;

    @Override
    public final void onDestroy() {
        io.reactivex.rxjava3.observers.DisposableObserver subscription = this.videosObserver;
        // A missing or already disposed subscription is left alone, so repeated destroy calls do
        // nothing.
        if (subscription == null) return;
        boolean bl = subscription.isDisposed();
        if (bl) return;
        subscription.dispose();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onStop() {
    }
}
