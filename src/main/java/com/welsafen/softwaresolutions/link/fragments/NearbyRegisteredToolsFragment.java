/*
 * Shows the nearby tools found by the scan its superclass runs, in a layout it inflates itself
 * when the superclass supplies none. Around the superclass's onCreate it swaps its own helper into
 * a static slot and restores the previous value afterwards, and onViewCreated passes the fragment
 * to that helper. bindViews takes any ViewFinder, such as this fragment. It looks up the views,
 * fills their localized texts and builds the list adapter over the view model's tool list.
 * onDestroyView drops every view reference the binding set.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class NearbyRegisteredToolsFragment extends NearbyToolsBaseFragment implements views.ViewFinder, views.ContentRefresher {


    public View rootView;

    /**
     * One helper per fragment instance; it goes into the shared static slot during onCreate and
     * receives this fragment in onViewCreated.
     */
    public final okhttp3.internal.connection.n_2 lifecycleHelper = new okhttp3.internal.connection.n_2(1);

    public NearbyRegisteredToolsFragment() {

        new HashMap();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Route view-change notifications through this fragment's notifier while the superclass is created
        final okhttp3.internal.connection.n_2 oldBinder = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.lifecycleHelper;
        okhttp3.internal.connection.n_2.c(this);

        super.onCreate(savedInstanceState);

        // Puts back the value saved before super.onCreate, so the static slot holds this
        // fragment's helper only while the superclass is being created.
        okhttp3.internal.connection.n_2.b = oldBinder;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A non-null view from the superclass is kept; otherwise this layout is inflated with
        // attachToRoot false, because the fragment manager adds the view to the container itself.
        this.rootView = super.onCreateView(inflater,container,savedInstanceState);


        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_nearby_registered_bletools, container, false);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The fragment outlives its view, so every reference set by bindViews is cleared here and
        // the destroyed view tree can be collected.
        rootView = null;
        toolList = null;
        noNearbyToolsText = null;
        scanningView = null;
        bluetoothOffText = null;
        activateTriggerText = null;
        rippleAnimationView = null;

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.lifecycleHelper.b(this);


    }

    @Override
    public final View findViewById(int id) {

        // Returns null before onCreateView has stored a root and after onDestroyView has cleared
        // it, so lookups through this finder then give null views.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void bindViews(views.ViewFinder viewfinder) {
        this.toolList = (RecyclerView) viewfinder.findViewById(R.id.nearby_tool_list);
        this.noNearbyToolsText = (TextView) viewfinder.findViewById(R.id.txt_no_nearby_tools);
        this.scanningView = viewfinder.findViewById(R.id.txt_scanning_for_nearby_tools);
        this.bluetoothOffText = (TextView) viewfinder.findViewById(R.id.txt_bluetooth_off);
        this.activateTriggerText = (TextView) viewfinder.findViewById(R.id.btn_activate_trigger_to_connect);
        this.rippleAnimationView = viewfinder.findViewById(R.id.container_ripple_animation);

        // The trigger hint starts hidden; its text is the localized hint, a space, and the
        // localized informational symbol.
        this.activateTriggerText.setVisibility(View.GONE);
        this.activateTriggerText.setText(LinkUtils.getLocalizedContext(this.requireContext()).getString(R.string.not_seeing_your_tool_please_activate_the_trigger_button_on_the_tool) + " " + LinkUtils.getLocalizedContext(this.requireContext()).getString(R.string.informational_symbol));

        this.activateTriggerText.setOnClickListener(new com.google.android.material.textfield.a_2(this,8));
        // Both messages are format strings whose placeholder is filled with the fixed uppercase
        // word passed here.
        this.noNearbyToolsText.setText(String.format(LinkUtils.getLocalizedContext(requireContext()).getString(R.string.there_are_no_nearby_tools_if_youre_trying_to_register_a_tool_enabled_with_welsafen_link_make_sure_the_tool_is_powered_on_and_that_its_not_currently_connected_to_another_mobile_device_the_tools_blue_led_should_be_off), "WELSAFEN"));
        this.bluetoothOffText.setText(String.format(LinkUtils.getLocalizedContext(requireContext()).getString(R.string.your_mobile_device_does_not_support_scanning_for_nearby_welsafen_link_enabled_tools), "WELSAFEN"));
        this.toolClickListener = new ActivityActionTask(this, 0);
        adapters.ScannedAdapter adapter =  new adapters.ScannedAdapter();
        FragmentActivity activity1 = this.getActivity();
        // The adapter receives the view model's list object itself, not a copy, so clearing that
        // list in onPause or onStop empties the adapter's data too.
        ArrayList items = (ArrayList) this.viewModel.pressToolRepository;

        ActivityActionTask listener = this.toolClickListener;
        String activity = ((AccountManager) this.viewModel.accountManager).getLatestVersionAvailable();

        adapter.items = items;
        adapter.listener = listener;
        adapter.activity = activity1;

        // The check comes after the fields are set but before the adapter is installed, so a
        // fragment with no activity fails here with IllegalArgumentException.
        if (activity1 == null) {

            throw new IllegalArgumentException("Context must not be null.");
        }

        adapter.imageLoader = com.squareup.picasso.Picasso.get();
        adapter.data = activity;
        this.adapter = adapter;
        // Orientation 1 is RecyclerView.VERTICAL, not reversed; setHasFixedSize tells the
        // RecyclerView that adapter changes do not alter its own size.
        this.toolList.setLayoutManager(new LinearLayoutManager((Context)this.getActivity(), 1, false));
        this.toolList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        this.toolList.setHasFixedSize(true);
        this.toolList.setAdapter(this.adapter);
        this.viewModel.scanListener = new ActivityActionTask(this, 1);
    }






}
