/*
 * Handles clicks in the press-tool profile dialog. Mode 0 dismisses the dialog, and any non-zero
 * mode requests the selected profile from the service. The request runs each emitted item through
 * a SupportDocumentProcessor, delivers results on the main thread into the GpsTimeoutObserver kept
 * in presenter.o, and runs a CleanupTask when the stream ends. That observer also marks a request
 * as running, so clicks made while it is undisposed do nothing.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final SelectPressToolProfileFragment dialog;

    public ActionClickListener(SelectPressToolProfileFragment dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                final androidx.appcompat.widget.c0_2 presenter = this.dialog.profileState;
                // Holds the observer assigned by the previous request, if there was one; a
                // disposed observer counts as finished.
                final io.reactivex.rxjava3.observers.DisposableObserver existingTask = (com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver) presenter.o;
                // Only start a new request when no request is running
                if (existingTask == null || existingTask.isDisposed()) {
                    final com.welsafen.softwaresolutions.link.viewmodels.ProfileItem selectedItem = presenter.j();
                    // With no selected item, no request starts and the progress bar is left as it
                    // was.
                    if (selectedItem != null) {
                        // Assigned before subscribing, so a click that arrives while the request
                        // runs sees a live observer and is ignored.
                        presenter.o = new com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver(presenter, 10);
                        ((ProfileChangeCallback) presenter.f).fragment.progressBar.setVisibility(View.VISIBLE);
                        final com.welsafen.softwaresolutions.link.managers.ServiceExchange profileManager = (com.welsafen.softwaresolutions.link.managers.ServiceExchange) presenter.g;
                        final v5.a_2 service = profileManager.response;
                        final int profileId = selectedItem.id;
                        // doOnNext sits before observeOn, so the processor handles each item on
                        // the emitting thread, before results move to the main thread.
                        service.requestProfile(profileId)
                                .doOnNext(new com.welsafen.softwaresolutions.link.managers.SupportDocumentProcessor(profileId, 0, profileManager))
                                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
                                .observeOn(schedulers.SchedulerProvider.mainThread())
                                .doFinally(new CleanupTask(presenter, 23))
                                .subscribe((com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver) presenter.o);
                    }
                }
                return;
        }
    }
}
