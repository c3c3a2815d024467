package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.MessageHandler;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;

import java.util.ArrayList;

import components.ToolFilter;

/**
 * Session screen state. Only subscription holds a resource.
 */
public final class SessionViewModel implements ToolFilter {
    public MessageHandler analytics;
    public ToolboxApplication app;
    public ArrayList items;
    public ActionDispatcher dataSource;
    public GpsTimeoutObserver subscription;
    public ProductRepository settings;
    public boolean loading;
    public int selectedIndex;

    @Override
    public final void onDestroy() {
        // onStop and onPause leave the subscription running; it is released only here, and only if
        // not already disposed.
        io.reactivex.rxjava3.observers.DisposableObserver subscription = this.subscription;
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
