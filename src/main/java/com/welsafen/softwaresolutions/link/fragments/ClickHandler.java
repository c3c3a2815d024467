package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.q2_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import adapters.RecentItemAdapter;

/**
 * What a screen's loader or list tells when it is done, picked by kind: 5, the recent recorded
 * utilities widget's loader has loaded (ValueRecord rows); 9, the thermal images widget's loader
 * has loaded (RecordEntry rows); 12, a unit of the unit of measure dialog was chosen. Runs on the
 * main thread.
 */
public final class ClickHandler implements Runnable {
    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                RecentRecordedUtilitiesFragment widget = (RecentRecordedUtilitiesFragment) target;
                widget.adapter = show(widget, widget.dataLoader, widget.adapter, widget.recyclerView, widget.emptyView, 0);
                return;
            }
            case 9: {
                ThermalImagesWidgetFragment widget = (ThermalImagesWidgetFragment) target;
                widget.adapter = show(widget, widget.viewModel, widget.adapter, widget.recyclerView, widget.titleText, 2);
                return;
            }
            default: {
                // The chosen unit is drawn as selected.
                SelectUnitOfMeasureDialogFragment dialog = (SelectUnitOfMeasureDialogFragment) target;
                if (dialog.adapter != null) {
                    dialog.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /** The loaded rows, or the empty view when there are none; the list's adapter is made once. */
    private static RecentItemAdapter show(androidx.fragment.app.Fragment widget, q2_2 loader, RecentItemAdapter adapter,
                                          RecyclerView recyclerView, TextView emptyView, int mode) {
        if (!widget.isAdded() || recyclerView == null) {
            return adapter;
        }
        ArrayList<Object> items = loader.f();
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return adapter;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new RecentItemAdapter(mode);
            adapter.imageLoader = Picasso.get();
            // An item's tap reaches the widget through this callback's target (ProductActionClickListener kind 2,
            // DispatchingClickListener kind 9), as the sketch widget's does.
            adapter.activity = new DelegatingCallback(widget, 7);
            recyclerView.setLayoutManager(new LinearLayoutManager(widget.requireContext()));
            recyclerView.setAdapter(adapter);
        }
        adapter.items = items;
        adapter.notifyDataSetChanged();
        return adapter;
    }
}
