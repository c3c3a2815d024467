/*
 * Dialog for choosing a press tool profile. onCreate builds a state object from the arguments: the
 * tool's service exchange, the product registration, and a profile list with one primary entry
 * first and duplicate keys removed, then sorted. onResume registers a receiver for tool connect
 * and disconnect broadcasts, sizes the window to 95% of the screen width and starts it
 * transparent, then posts a runnable on the list. onStop drops the listener. trackProfileChange
 * reports a profile change from the select-profile fragment to analytics.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEPressToolBroadcastReceiver;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.ServiceExchange;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.viewmodels.ProfileItem;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import adapters.ItemsAdapter;
import app.di.AppComponent;
import app.emoji.KindedFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import analytics.AnalyticsTracker;

public class ChangeProfileDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Holds the service exchange, the product registration and both profile lists. It is null when
     * the tool or registration argument is missing.
     */
    public androidx.appcompat.widget.c0_2           profileState;
    public ProgressBar                             progressBar;
    public RecyclerView                            recyclerView;
    public ProfileChangeCallback                   listener;
    public AnalyticsTracker                        analytics;
    public ItemsAdapter adapter;
    public BLEPressToolBroadcastReceiver           toolReceiver;
    /**
     * Taken in onCreate from the activity's display metrics; stays 0 if no activity is attached at
     * that point.
     */
    public int                                     screenHeight;
    public int                                     screenWidth;
    public boolean                                 receiverRegistered;

    /**
     * Parameters keep insertion order (SerialNumber, Success, Profile), with Success upper-cased
     * to "TRUE" or "FALSE". success must be non-null because toString is called on it. Nothing is
     * tracked if the registration has no product. The method reads the passed fragment's
     * profileState and analytics, not this dialog's.
     */
    public static void trackProfileChange(SelectPressToolProfileFragment fragment, Boolean success,
                                          String profile, String serialNumber) {
        AbstractMap<String, String> conversionParams = new LinkedHashMap<>();
        conversionParams.put("SerialNumber", serialNumber);
        conversionParams.put("Success", success.toString().toUpperCase());
        conversionParams.put("Profile", profile);
        if (((ProductRegistration) fragment.profileState.p).getProduct() != null) {
            fragment.analytics.track(new DispatchingHandler(AnalyticsCategoryType.P,
                            "Change Tool Profile", 14),
                    new KindedFactory("PDP", 0,
                            ((ProductRegistration) fragment.profileState.p).getProduct().getProductColor(),
                            "Tool-ChangeProfile"),
                    new androidx.appcompat.widget.q2_2(
                            String.valueOf(((ProductRegistration) fragment.profileState.p).getProductId()),
                            ((ProductRegistration) fragment.profileState.p).getProductName(),
                            null, conversionParams, 16), false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getActivity() != null) {
            android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.screenHeight = metrics.heightPixels;
            this.screenWidth  = metrics.widthPixels;
        }
        // Both "extraTool" and "productRegistration" must be present; otherwise profileState,
        // toolReceiver and analytics stay null.
        if (this.getArguments().getSerializable("extraTool") != null
                && this.getArguments().getSerializable("productRegistration") != null) {
            // The service exchange and the analytics tracker both come from the component looked
            // up for this tool.
            androidx.appcompat.widget.q2_2 component =
                    ToolboxApplication.getToolHelper(
                            (RegisteredBLEPressTool) this.getArguments()
                                    .getSerializable("extraTool"));
            ServiceExchange profileManager =
                    ((AppComponent) component.d).serviceExchange();
            androidx.appcompat.widget.c0_2 state = new androidx.appcompat.widget.c0_2(5);
            state.g = profileManager;
            this.profileState = state;
            this.toolReceiver = new BLEPressToolBroadcastReceiver();
            this.analytics    = (AnalyticsTracker) ((AppComponent) component.d).analyticsTrackerProvider.get();
            this.profileState.p =
                    (ProductRegistration) this.getArguments()
                            .getSerializable("productRegistration");
        }
        // This block writes into profileState, so it relies on the block above having created it.
        if (this.getArguments() != null
                && this.getArguments().getSerializable("extraProfileViewModel") != null) {
            androidx.appcompat.widget.c0_2 state = this.profileState;
            ArrayList profileList =
                    (ArrayList) this.getArguments()
                            .getSerializable("extraProfileViewModel");
            ArrayList allProfiles;
            // state.d keeps a copy of the passed list, and state.e becomes the deduplicated list.
            state.d = allProfiles = new ArrayList();
            allProfiles.addAll(profileList);
            state.e = new ArrayList();
            // Only the first item marked primary is taken, even if several are marked.
            for (ProfileItem item : (ArrayList<ProfileItem>) state.d) {
                if (item.primary) {
                    ((ArrayList) state.e).add(item);
                    break;
                }
            }
            // Adds each item whose key does not match a kept key, ignoring case, so the first
            // occurrence wins. Example: from [A key "x", B key "X" primary, C key "y"], e starts
            // as [B]. A is skipped because it matches "X", and C is added, giving [B, C] before
            // sorting.
            outer:
            for (ProfileItem candidate : (ArrayList<ProfileItem>) state.d) {
                for (ProfileItem existing : (ArrayList<ProfileItem>) state.e) {
                    if (!candidate.key.equalsIgnoreCase(existing.key)) {
                        continue;
                    }
                    continue outer;
                }
                ((ArrayList) state.e).add(candidate);
            }
            // The final order is whatever this comparator imposes on the deduplicated list.
            Collections.sort((ArrayList) state.e, new androidx.compose.runtime.o_2(15));
        }
    }

    /**
     * Unregisters the receiver and resets the flag that onResume checks.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager
                .getInstance(this.getActivity())
                .unregisterReceiver(this.toolReceiver);
        this.receiverRegistered = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only connect and disconnect actions are registered, and only once until onDestroy resets
        // the flag.
        if (!this.receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("STATE_CONNECTED");
            filter.addAction("STATE_DISCONNECTED");
            LocalBroadcastManager
                    .getInstance(this.getActivity())
                    .registerReceiver(this.toolReceiver, filter);
            this.receiverRegistered = true;
        }
        WindowManager.LayoutParams layoutParams =
                this.getDialog().getWindow().getAttributes();
        // 95% of the screen width, so 1080 px gives 1026 px. A height of -2 is WRAP_CONTENT.
        layoutParams.width = (int) ((float) this.screenWidth * 0.95F);
        layoutParams.height = -2;
        // The window starts fully transparent, and the runnable is posted on the list with a 50 ms
        // delay.
        layoutParams.alpha = 0.0F;
        this.getDialog().getWindow().setAttributes(layoutParams);
        this.recyclerView.postDelayed(new DispatchRunnable(this, 1), 50L);
    }

    /**
     * The listener is cleared on every stop, so it must be set again before the dialog can report
     * to it after a restart.
     */
    @Override
    public final void onStop() {
        super.onStop();
        this.listener = null;
    }
}
