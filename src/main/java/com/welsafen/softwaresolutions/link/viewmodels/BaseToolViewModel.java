/*
 * Holds the services, product data and Rx observers that a tool screen works with, as public
 * fields that other classes in this package read and write directly. As a ToolFilter it receives
 * lifecycle callbacks, but only onDestroy does anything: it disposes actionObserver if that
 * observer is still live. ListReplaceConsumer replaces the contents of items and relatedItems, and
 * ResetReferenceRunnable nulls thumbnailObserver or actionObserver, so these fields change from
 * outside this class.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ActionObserver;
import com.welsafen.softwaresolutions.link.managers.NotificationSyncManager;
import com.welsafen.softwaresolutions.link.managers.ProductImageManager;
import com.welsafen.softwaresolutions.link.managers.ProductRegistrationManager;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.RedirectUrlManager;
import com.welsafen.softwaresolutions.link.managers.RegisteredToolSyncManager;
import com.welsafen.softwaresolutions.link.model.Product;

import java.util.ArrayList;

import lifecycle.ToolFilter;

public final class BaseToolViewModel implements ToolFilter {
    public ProductRegistrationManager productRegistrationManager;
    public RedirectUrlManager redirectUrlManager;
    public ToolboxApplication application;
    public AccountManager accountManager;
    public ProductRepository productRepository;
    public RegisteredToolSyncManager registeredToolSyncManager;
    public ProductImageManager productImageManager;
    public Product product;
    public GpsTimeoutObserver thumbnailObserver;
    public ActionObserver actionObserver;
    public androidx.activity.compose.b_2 composeHandler;
    public android.support.v4.media.f_2 mediaSupport;
    public String model;
    public String appName;
    public int productId;
    public String serialNumber;
    /**
     * ListReplaceConsumer with a non-zero kind fills this list in place and calls clear() on it,
     * so the list must be set before that consumer runs.
     */
    public ArrayList relatedItems;
    /**
     * ListReplaceConsumer kind 0 fills this list in place, so it must be non-null before that
     * consumer runs.
     */
    public ArrayList items;
    public NotificationSyncManager notificationSyncManager;

    @Override
    public final void onCreate() {}

    @Override
    public final void onStart() {}

    @Override
    public final void onDestroy() {
        // The field is read into a local once, so the null check and dispose act on the same
        // object even if ResetReferenceRunnable nulls the field in between.
        io.reactivex.rxjava3.observers.DisposableCompletableObserver observer = this.actionObserver;
        // The field is null after ResetReferenceRunnable clears it, and an observer that is
        // already disposed is left alone.
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
    }

    @Override
    public final void onStop() {}
}
