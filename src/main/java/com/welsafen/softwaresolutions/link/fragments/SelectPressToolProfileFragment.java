/*
 * Dialog for choosing a press tool profile from a list, built on ChangeProfileDialog. onCreateView
 * keeps the root view and inflates this dialog's own layout when the parent returns none.
 * findViewById looks views up under that root. bindViews then wires the close and save buttons,
 * fills the RecyclerView with the profile list held in the shared profile state, and installs the
 * profile-change callbacks. onCreate swaps a static helper value around the parent call, and
 * onViewCreated passes the fragment to lifecycleHelper.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.c0_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ItemsAdapter;

import com.welsafen.softwaresolutions.link.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class SelectPressToolProfileFragment extends ChangeProfileDialog implements ViewFinder, ContentRefresher {
    public View rootView;
    public final n_2 lifecycleHelper = new n_2(1);

    public SelectPressToolProfileFragment() {
        // unused view cache
        new HashMap<>();
    }

    /**
     * Returns null before onCreateView and after onDestroyView, because rootView is cleared there.
     */
    @Override
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        this.recyclerView = (RecyclerView) finder.findViewById(R.id.profile_list);
        this.progressBar = (ProgressBar) finder.findViewById(R.id.save_progress_bar);
        View btnClose = finder.findViewById(R.id.btn_close);
        View btnSave = finder.findViewById(R.id.btn_save);
        // Either button may be missing from the layout. The shared ActionClickListener gets action
        // 0 for close and 1 for save.
        if (btnClose != null) {
            btnClose.setOnClickListener(new ActionClickListener(this, 0));
        }

        if (btnSave != null) {
            btnSave.setOnClickListener(new ActionClickListener(this, 1));
        }

        FragmentActivity activity = this.getActivity();
        c0_2 state = this.profileState;
        // Creates the list on first use so the adapter never receives null. The state and the
        // adapter then hold the same list instance.
        if (state.e == null) {
            state.e = new ArrayList<>();
        }

        ArrayList items = (ArrayList) state.e;
        DelegatingCallback callback = new DelegatingCallback(this, 13);
        this.adapter = new ItemsAdapter(activity, items, callback);
        RecyclerView list = this.recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        list.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // A new callback is set on the profile state on every bind. The listener below is created
        // only once, and that one instance is also given to the tool receiver.
        this.profileState.f = new ProfileChangeCallback(this);
        if (this.listener == null) {
            ProfileChangeCallback profileCallback = this.listener = new ProfileChangeCallback(this);
            this.toolReceiver.listener = profileCallback;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's helper in the static slot only for the duration of
        // super.onCreate, then restores the previous value so other users of that slot are
        // unaffected.
        n_2 previous = n_2.b;
        n_2.b = this.lifecycleHelper;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        n_2.b = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;
        if (view == null) {
            rootView = inflater.inflate(R.layout.fragment_select_press_tool_profile, container, false);
        }

        return rootView;
    }

    /**
     * Drops the view references so the fragment does not keep the destroyed view hierarchy.
     * findViewById returns null from here on.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        this.recyclerView = null;
        this.progressBar = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleHelper.b(this);
    }
}
