/*
 * Serves `MainTabsActivity` as an Rx mapping function, an Observable source and a plain action
 * callback, with `type` choosing the behaviour. As a function, `type` 0 maps any Boolean to the
 * pager adapter's first fragment, and any other type turns a notification into an Observable. As a
 * source, it emits whether the adapter and its first fragment exist. As a callback, `type` 2
 * schedules QR code registration and every other type reports completion to the activity.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Handler;

import com.welsafen.softwaresolutions.link.model.LinkNotification;
import com.welsafen.softwaresolutions.link.utils.ActionCallback;

import adapters.ToolsPagerAdapter;

public final class MainTabsCallback implements functions.Function2, ActionCallback, reactive.Source {
    public final int type;
    public final MainTabsActivity activity;

    @Override
    public Object apply(Object input) {
        MainTabsActivity activity = this.activity;
        switch (this.type) {
            case 0:
                // The Boolean input is cast but not otherwise used, and the result depends only on
                // `helper.firstFragment`.
                Boolean defaultFlags = (Boolean) input;
                return activity.helper.firstFragment;
            default:
                LinkNotification defaultFlags1 = (LinkNotification) input;
                final MainTabsActivity activity1 = this.activity;
                final LinkNotification notification = defaultFlags1;
                // Each notification gets its own Observable, whose emissions come from a
                // `DialogClickListener` built with this activity, the notification and type 0.
                return io.reactivex.rxjava3.core.Observable.create(new DialogClickListener(activity1, notification, 0));
        }
    }

    @Override
    public void subscribe(io.reactivex.rxjava3.core.ObservableEmitter callback) {
        MainTabsActivity activity = this.activity;
        ToolsPagerAdapter adapter = activity.helper;
        // Emits a single `true` or `false`. If `helper` is null, it emits `false` rather than
        // throwing.
        callback.onNext((adapter != null && adapter.firstFragment != null));
    }

    @Override
    public void execute() {
        MainTabsActivity activity = this.activity;
        switch (this.type) {
            case 2:
                MainTabsActivity activity1 = this.activity;
                // `new Handler()` binds to the calling thread's Looper, so `execute` must run on a
                // thread that has one. The registration runnable then runs on that thread after
                // 100 ms.
                new Handler().postDelayed(new QrCodeRegistrationRunnable(
                        activity1,
                        0
                ), 100L);
                break;
            case 3:
                activity.onActionCompleted();
                break;
            case 6:
                activity.onActionCompleted();
                break;
            default:
                activity.onActionCompleted();
                break;
        }
    }

    public MainTabsCallback(MainTabsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
