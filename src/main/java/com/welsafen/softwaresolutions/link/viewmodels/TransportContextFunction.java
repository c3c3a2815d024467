/*
 * Two separate mapping functions, each selected by its constructor. The ToolListViewModel form
 * (kind 0) receives the scanned registrations, tracks whether an empty result has already been
 * announced, applies the list to the view model when allowed, and then passes the list on
 * unchanged. The TransportContext form (kind 1) receives a SQLite database and writes the next
 * request time for that context's backend and priority. It updates the row if one exists and
 * inserts one otherwise.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class TransportContextFunction implements io.reactivex.rxjava3.functions.Function {

    public final int kind;
    /**
     * For kind 0 this is the moment used for the 1.5 s delay check; for kind 1 it is the
     * next_request_ms value to store.
     */
    public final long timestamp;
    public final Object parent;

    public TransportContextFunction(long timestamp, com.google.android.datatransport.runtime.TransportContext parent) {
        kind = 1;
        this.timestamp = timestamp;
        this.parent = parent;
    }

    public TransportContextFunction(ToolListViewModel viewModel, long timestamp) {
        kind = 0;
        parent = viewModel;
        this.timestamp = timestamp;
    }

    @Override
    public Object apply(Object scanResult) {

        switch (kind) {
            case 0:
                {
                    ToolListViewModel viewModel = (ToolListViewModel) this.parent;

                    List registrations = (List) scanResult;

                    // emptyNotified makes the view change fire once per run of empty results: the
                    // first empty list notifies, further empty lists do not, and a non-empty list
                    // resets the flag.
                    if (registrations.isEmpty() && !viewModel.emptyNotified) {

                        viewModel.emptyNotified = true;
                        viewModel.notifyViewChanged();

                    } else if (!registrations.isEmpty()) {
                        viewModel.emptyNotified = false;
                    }

                    // outside a scan, results are only applied once 1.5 s have passed
                    if (viewModel.scanning) {

                        viewModel.updateTools(registrations);

                    } else if (System.currentTimeMillis() - timestamp > 1500L) {
                        // For example, with a timestamp of T and no scan running, a list arriving
                        // at T+1000 ms is not applied but is still returned, while one arriving at
                        // T+1600 ms is applied.
                        viewModel.updateTools(registrations);
                    }

                    return registrations;
                }

            default:
                {
                    SQLiteDatabase db = (SQLiteDatabase) scanResult;
                    ContentValues values = new ContentValues();

                    values.put("next_request_ms", this.timestamp);

                    String table = "transport_contexts";
                    String clause = "backend_name = ? and priority = ?";
                    String[] args = new String[]{
                            ((com.google.android.datatransport.runtime.TransportContext) this.parent).getBackendName(),
                            String.valueOf(com.google.android.datatransport.runtime.util.PriorityMapping.toInt(((com.google.android.datatransport.runtime.TransportContext) this.parent).getPriority()))
                    };

                    // The update runs first; if no row matched the backend name and priority, the
                    // key columns are added to the same values and a row is inserted, so the time
                    // is stored whether or not a row already existed.
                    int updatedRows = db.update(table, values, clause, args);

                    if (updatedRows < 1) {
                        values.put("backend_name", ((com.google.android.datatransport.runtime.TransportContext) this.parent).getBackendName());
                        values.put("priority", com.google.android.datatransport.runtime.util.PriorityMapping.toInt(((com.google.android.datatransport.runtime.TransportContext) this.parent).getPriority()));
                        db.insert(table, null, values);
                    }

                    return null;
                }
        }
    }

}
