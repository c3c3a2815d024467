/*
 * Consumes tool profile data for a ToolRegistrationPresenter and keeps its profile screen current.
 * The int mode selects the behaviour. Mode 0 takes the first ItemList: it picks the entry whose
 * code equals the list's count, appends every item, refreshes and logs the read, then starts a
 * mode 1 observer polling once a second through ToolStatusMapper unless one is already running.
 * Mode 1 refreshes the screen only when the matching entry changes. The presenter's pages,
 * gpsManager and listener fields carry the shared state, and ClearFieldRunnable runs when polling
 * ends.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.HabemusToolProfileFragment;
import com.welsafen.softwaresolutions.link.fragments.DisposeOnClearListener;
import com.welsafen.softwaresolutions.link.fragments.ToolProfilesFragment;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import app.binary.ManagerEntry;
import app.binary.ItemList;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * Mode 0 handles the first tool data read and starts the one second polling,
 * mode 1 handles the polled updates.
 */
public final class ToolDataObserver extends io.reactivex.rxjava3.observers.DisposableObserver {

    /**
     * 0 handles the first read, and any other value handles polled updates.
     */
    public final int symbols;
    public final ToolRegistrationPresenter recount;

    public ToolDataObserver(ToolRegistrationPresenter count, int mode) {
        symbols = mode;
        recount = count;
    }

    private void resetState() {
       
    }

    private void clearState() {
       
    }

    private void handleError(Throwable e) {
        
    }

    @Override
    public void onNext(Object o) {

        switch (symbols) {
            case 0:
                ItemList wrapper = (ItemList) o;
                Iterator iterator = wrapper.items.iterator();
                ManagerEntry currentEntry;
                while (iterator.hasNext()) {
                    currentEntry = (ManagerEntry) iterator.next();
                    // When several entries match, the last one wins because the loop keeps
                    // assigning. With no match, pages keeps its earlier value.
                    if (currentEntry.code == wrapper.count) {
                        recount.pages = currentEntry;
                    }
                }

                // Each first read appends all items to the presenter's list instead of replacing
                // it.
                recount.getItems().addAll(wrapper.items);

                HabemusToolProfileFragment toolProfileFragment =
                        ((DisposeOnClearListener) recount.listener).owner;

                // The view changes only while the fragment is attached, but the read is logged
                // either way.
                if (toolProfileFragment.isAdded()) {
                    toolProfileFragment.titleView.setVisibility(View.GONE);
                    toolProfileFragment.updateVisibility(View.GONE, false);
                    toolProfileFragment.refreshProfileViews();
                }

                ToolProfilesFragment.logProfileListRead(toolProfileFragment, true,
                        toolProfileFragment.viewModel.createItems(toolProfileFragment.getActivity()).size(),
                        ((ProductRegistration) toolProfileFragment.viewModel.productRegistration).getSerialNumber());

                // gpsManager holds the polling observer. A new poll starts only when none exists
                // or the last one was disposed, so repeated first reads do not stack intervals.
                ToolDataObserver _id = (ToolDataObserver) recount.gpsManager;
                if (_id == null ||
                        _id.isDisposed()) {
                    recount.gpsManager = new ToolDataObserver(recount, 1);
                    // concatMap runs one mapped read at a time, so slow reads queue instead of
                    // overlapping. Work runs on the io scheduler, and results arrive on the main
                    // thread.
                    Observable.interval(1L, TimeUnit.SECONDS).concatMap
                            (new ToolStatusMapper(recount,
                                    1)).subscribeOn(Schedulers.io()).
                            observeOn(AndroidSchedulers.mainThread()).doFinally
                            (new ClearFieldRunnable(recount,
                                    1)).
                            subscribe((ToolDataObserver) recount.gpsManager);
                }
                break;

            default:
                wrapper = (ItemList) o;

                // Keeps the previous match so that it can be compared after the scan.
                currentEntry = (ManagerEntry) recount.pages;

                for (ManagerEntry entry : (ArrayList<ManagerEntry>) (ArrayList) wrapper.items) {
                    if (entry.code == wrapper.count) {
                        recount.pages = entry;
                    }
                }

                // The comparison is by reference. Example: previous entry A, and a new list holds
                // a different object with the same code, so pages changes and the screen
                // refreshes.
                if (currentEntry != (ManagerEntry) recount.pages) {
                    toolProfileFragment = ((DisposeOnClearListener) recount.listener).owner;
                    if (toolProfileFragment.isAdded()) {
                        toolProfileFragment.titleView.setVisibility(View.GONE);
                        toolProfileFragment.updateVisibility(View.GONE, false);
                        toolProfileFragment.refreshProfileViews();
                    }
                }

                break;

        }
    }

    @Override
    public void onError(Throwable e) {
        switch (symbols) {
            case 0:

                // Only the first read reports errors. It shows a localized message and logs a
                // failed read with a count of 0. Polling errors are ignored.
                HabemusToolProfileFragment toolProfileFragment =
                        ((DisposeOnClearListener) recount.listener).owner;
                if (toolProfileFragment.isAdded()) {
                    toolProfileFragment.titleView.setVisibility(View.VISIBLE);
                    toolProfileFragment.titleView.setText(LinkUtils.getLocalizedResources
                            (toolProfileFragment.getActivity())
                            .getString(R.string.an_error_occured_while_reading_tool_data));

                    toolProfileFragment.updateVisibility(View.VISIBLE, false);
                    toolProfileFragment.refreshProfileViews();
                }

                ToolProfilesFragment.logProfileListRead(toolProfileFragment, false, 0,
                        ((ProductRegistration) toolProfileFragment.viewModel.productRegistration)
                                .getSerialNumber());
                break;

            default:

                break;

        }
    }

    @Override
    public void onComplete() {
    }
}
