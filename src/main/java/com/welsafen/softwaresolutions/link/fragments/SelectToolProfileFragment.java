/*
 * Profile selection dialog that keeps its own root view so it can act as the ViewFinder for
 * bindViews. bindViews connects the profile list, the close and save buttons and the listener
 * shared through fields inherited from ProfileListDialogFragment. onCreate temporarily installs
 * this fragment's binder as the static n_2.b around n_2.c(this) and the superclass onCreate, then
 * restores the previous value. onViewCreated passes this fragment to the binder's b. onDestroyView
 * drops the view references, so lookups afterwards return null.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;

import adapters.ItemsAdapter;
import views.ViewFinder;
import views.ContentRefresher;
import okhttp3.internal.connection.n_2;

import java.util.HashMap;

public final class SelectToolProfileFragment extends ProfileListDialogFragment implements ViewFinder, ContentRefresher {

    public View rootView;

    public final n_2 lifecycleBinder = new n_2(1);

    public SelectToolProfileFragment() {
        new HashMap<>();
    }

    @Override
    public final View findViewById(int paramInt) {
        // The root view is null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }

        return rootView.findViewById(paramInt);
    }

    @Override
    public final void bindViews(ViewFinder paramViewFinder) {
        recyclerView = ((RecyclerView) paramViewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.profile_list));
        View v1 = paramViewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.btn_close);
        View v2 = paramViewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.btn_save);

        // Either button may be absent from the layout; listener mode 0 goes on the close button
        // and mode 1 on the save button.
        if (v1 != null) {
            v1.setOnClickListener(new ControlModeClickListener(this, 0));
        }
        if (v2 != null) {
            v2.setOnClickListener(new ControlModeClickListener(this, 1));
        }
        stateHolder = new ItemsAdapter(getActivity(), viewModel.items, new DelegatingCallback(this, 15));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setAdapter(stateHolder);

        // Created only on the first bind, so later binds keep the same handler on pressReceiver.
        if (listAdapter == null) {
            listAdapter = new FragmentActionHandler(this, 3);

            pressReceiver.listener = listAdapter;
        }
    }

    @Override
    public final void onCreate(Bundle priorLifecycleBinder) {
        // The previous static value is put back after super.onCreate, so this fragment's binder is
        // installed only for the length of this call.
        n_2 innerLifecycleBinder = n_2.b;

        n_2.b = lifecycleBinder;

        n_2.c(this);

        super.onCreate(priorLifecycleBinder);

        n_2.b = innerLifecycleBinder;

    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // A view from the superclass is used when one is returned; otherwise the layout is
        // inflated without attaching, because the fragment manager attaches the returned view.
        rootView = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        if (rootView == null) {
            rootView = paramLayoutInflater.inflate(R.layout.fragment_select_tool_profile, paramViewGroup, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
    }

    @Override
    public final void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        lifecycleBinder.b(this);
    }

}
