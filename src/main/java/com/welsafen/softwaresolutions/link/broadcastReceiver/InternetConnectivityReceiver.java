/*
 * On any broadcast it gets, reports LinkUtils' current network state to one static listener,
 * ignoring the intent.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import listeners.ConnectivityListener;

public class InternetConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares one listener; it is cast on use.
     */
    public static Object connectivityListener;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Object listener = connectivityListener;
        if (listener != null) {
            ((ConnectivityListener) listener).onConnectivityChanged(LinkUtils.isNetworkConnected(context));
        }
    }

}
