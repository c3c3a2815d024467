/*
 * Binds the welcome screen's permission controls: location, Bluetooth and notification switches, a
 * continue button and a notification description, all looked up through the ViewFinder in
 * bindViews. Each switch gets a PermissionClickListener with its own kind (0, 1, 2), and the
 * continue button gets a click listener only if found. Five FragmentActionTask2 callbacks (kinds 0
 * to 4) are stored for location and Bluetooth retries and for location, Bluetooth and notification
 * rationales. onCreateView inflates fragment_welcome when the base class supplies no view, and
 * onDestroyView drops the root and the bound views.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.HashMap;

public final class WelcomeFragment2 extends WelcomeFragment implements views.ViewFinder, views.ContentRefresher {
    public View rootView;
    public final okhttp3.internal.connection.n_2 connectionHolder = new okhttp3.internal.connection.n_2(1);

    public WelcomeFragment2() {
        new HashMap<Integer, View>();
    }

    @Override
    public final View findViewById(final int n) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(n);
    }

    @Override
    public final void bindViews(final views.ViewFinder viewFinder) {
        locationSwitch = (SwitchCompat) viewFinder.findViewById(R.id.location_detection_switch);
        bluetoothSwitch = (SwitchCompat) viewFinder.findViewById(R.id.bluetooth_service_switch);
        notificationSwitch = (SwitchCompat) viewFinder.findViewById(R.id.notifications_switch);
        final ImageView continueBackground = (ImageView) viewFinder.findViewById(R.id.continue_btn_background);
        chevronLayout = (RelativeLayoutWithChevronAnimationOnTouch) viewFinder.findViewById(R.id.btn_continue);
        statusText = (TextView) viewFinder.findViewById(R.id.notifications_txt);
        // Only the continue button is null-checked; the three switches and statusText are used
        // directly, so fragment_welcome must contain them.
        if (chevronLayout != null) {
            chevronLayout.setOnClickListener(new androidx.appcompat.app.b_2(this, 11));
        }
        locationSwitch.setOnClickListener(new PermissionClickListener(this, 0));
        bluetoothSwitch.setOnClickListener(new PermissionClickListener(this, 1));
        // The text comes from LinkUtils' localized resources rather than the fragment's own
        // getString.
        statusText.setText(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.link_enabled_tools_can_send_notifications_when_they_are_due_for_service_or_if_you_interact_with_a_tool_that_supports_tool_locking_in_the_owner_role));
        notificationSwitch.setOnClickListener(new PermissionClickListener(this, 2));
        // refreshSwitches runs after the listeners are attached but before the five retry and
        // rationale callbacks are assigned.
        this.refreshSwitches();
        this.locationRetryCallback = new FragmentActionTask2(this, 0);
        this.bluetoothRetryCallback = new FragmentActionTask2(this, 1);
        this.locationRationaleCallback = new FragmentActionTask2(this, 2);
        this.bluetoothRationaleCallback = new FragmentActionTask2(this, 3);
        this.notificationRationaleCallback = new FragmentActionTask2(this, 4);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // connectionHolder is the static n_2.b only for the duration of super.onCreate; the saved
        // value is restored afterward.
        final okhttp3.internal.connection.n_2 current = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.connectionHolder;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(bundle);
        okhttp3.internal.connection.n_2.b = current;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        View rootView;
        if ((rootView = super.onCreateView(layoutInflater, viewGroup, bundle)) == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_welcome, viewGroup, false);
        }
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // Dropping the bound views along with rootView keeps no reference to the destroyed layout;
        // only bindViews assigns them again.
        locationSwitch = null;
        bluetoothSwitch = null;
        notificationSwitch = null;
        chevronLayout = null;
        statusText = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.connectionHolder.b(this);
    }
}
