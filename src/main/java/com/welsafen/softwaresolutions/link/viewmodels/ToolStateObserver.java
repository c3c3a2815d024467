/*
 * Reacts to tool list events for ToolListViewModel, with kind choosing the behaviour. Kind 0
 * refreshes the items behind the view's sign-out listener and only prints errors. Other kinds
 * refresh the list on each event. On an error, they reset every product tool to having no scanned
 * tool and restart scanning.
 */
package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.fragments.PressToolLifecycleListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolStateObserver extends io.reactivex.rxjava3.observers.DisposableObserver {

    public final int kind;

    public final ToolListViewModel viewModel;

    public ToolStateObserver(ToolListViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(Object o) {
        switch (kind) {
            case 0:
                {
                    PressToolLifecycleListener listener = viewModel.view;
                    if (listener != null) {
                        listener.fragment.signOutListener.refreshItems();
                    }
                    return;
                }
            default:
                viewModel.refreshList();
                return;
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (kind) {
            case 0:
                e.printStackTrace();
                return;
            default:
                {
                    e.printStackTrace();

                    // The old scan subscription is disposed before startScan below, so the
                    // restarted scan does not run alongside it.
                    viewModel.disposeQuietly(viewModel.scanDisposable);

                    if (viewModel.items != null) {
                        // Iterating a CopyOnWriteArrayList walks a snapshot, so concurrent edits
                        // to items cannot throw ConcurrentModificationException here.
                        for (RegistrationHolder holder : (CopyOnWriteArrayList<RegistrationHolder>) viewModel.items) {
                            if (holder instanceof ProductToolViewModel) {
                                ((ProductToolViewModel) holder).toolModel.updateTool(null, false);
                            }
                        }
                    }

                    // The refresh follows the reset so that the list shows the tools with their
                    // scan state cleared.
                    viewModel.startScan();

                    viewModel.refreshList();
                    return;
                }
        }
    }

    @Override
    public void onComplete() {

    }
}
