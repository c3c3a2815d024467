/*
 * Dialog that lists units of measure for a tool and saves the choice. Its view comes from the base
 * class or from its own layout, and findViewById resolves lookups against rootView. bindViews
 * wires the close and save buttons, fills an ItemsAdapter with viewModel.getPages(), and gives the
 * view model a locale provider. The first bind also registers a ToolEventDispatcher with
 * bleToolReceiver, applies metric settings from the tool's last-seen data and loads the units.
 * onCreate places lifecycleHook in the static n_2.b only during base creation.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool;
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto;

import java.util.HashMap;
import java.util.List;

import adapters.ItemsAdapter;
import helpers.GenericToolHelper;
import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class SelectUnitOfMeasureDialogFragment extends ProductDialogFragment implements ViewFinder, ContentRefresher {

    public final n_2 lifecycleHook = new n_2(1);
    public View rootView;

    public SelectUnitOfMeasureDialogFragment() {
        new HashMap<>();
    }

    @Override
    public final View findViewById(int resourceId) {
        View localView = rootView;
        // Returns null before onCreateView and after onDestroyView, since rootView is null at
        // those times.
        return localView != null ? localView.findViewById(resourceId) : null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        n_2 previous = n_2.b;
        n_2.b = lifecycleHook;
        n_2.c(this);

        super.onCreate(savedInstanceState);

        // Puts back the value saved before the swap, so n_2.b holds lifecycleHook only during base
        // creation.
        n_2.b = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //reuse view created by base if exists
        if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            rootView = inflater.inflate(R.layout.fragment_select_drain_cleaner_unit_of_measure_dialog, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        rootView = null;

        // discard views
        recyclerView = null;
        progressBar = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bind lifecycle
        lifecycleHook.b(this);
    }

    @Override
    public final void bindViews(ViewFinder view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.unit_of_measure_list);
        progressBar = (ProgressBar) view.findViewById(R.id.save_progress_bar);

        View btnClose = view.findViewById(R.id.btn_close);
        View btnSave = view.findViewById(R.id.btn_save);
        // A button that is missing from the layout is skipped, so binding does not fail on it.
        if (btnClose != null) {
            btnClose.setOnClickListener(new DialogClickListener(this, 0));
        }
        if (btnSave != null) {
            btnSave.setOnClickListener(new DialogClickListener(this, 1));
        }

        FragmentActivity localActivity = getActivity();
        List pages = viewModel.getPages();
        ClickHandler clickHandler = new ClickHandler(this, 12);

        // init ItemsAdapter
        ItemsAdapter itemsAdapter = new ItemsAdapter(4);
        itemsAdapter.source = localActivity;
        itemsAdapter.items = pages;
        itemsAdapter.extra = clickHandler;
        // The adapter goes into the inherited adapter field, which is what gets attached to the
        // list below.
        adapter = itemsAdapter;

        RecyclerView recycler = recyclerView;

        // init RecyclerView
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Replaced on every bind, so the view model points at a handler made for the current bind.
        viewModel.localeProvider = new FragmentActionHandler(this, 1);

        // hostActivity also marks the first bind. Once it is set, later binds neither create nor
        // register another dispatcher, so bleToolReceiver gets no duplicate listener, and the
        // units are not loaded again.
        if (hostActivity == null) {
            hostActivity = new ToolEventDispatcher(this, 10);

            bleToolReceiver.addListener(hostActivity);

            // Metric settings are applied only when the view model has a tool. The cast requires
            // that tool's last-seen DTO to be a LastSeenDrainCleanerToolDto.
            if (viewModel.tool != null) {
                LastSeenDrainCleanerToolDto toolDto =
                        (LastSeenDrainCleanerToolDto) GenericToolHelper.getLastSeenDto((RegisteredBLEGenericTool) viewModel.tool);

                viewModel.applyMetricSettings(toolDto);
            }


            // Runs on the first bind only, after any metric settings have been applied, whether or
            // not a tool is set.
            viewModel.loadUnits();
        }
    }
}
