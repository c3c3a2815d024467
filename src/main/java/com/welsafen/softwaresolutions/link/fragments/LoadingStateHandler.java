/*
 * Reports download and removal outcomes back to SupportDocumentsFragment2. Dialog dismissal is
 * posted to the UI thread through DismissDialogsRunnable with mode 0 or 1. View updates run only
 * while the fragment has an activity and is added. Success shows the message, reloads documents
 * for the view model's pending id and refreshes the list, while an error shows its message without
 * reloading. isDownloadPending is set after success and cleared after an error, even when the
 * fragment is detached.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

public final class LoadingStateHandler {
    public final SupportDocumentsFragment2 fragment;

    public LoadingStateHandler(SupportDocumentsFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    public void onDownloadFinished() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new DismissDialogsRunnable(this, 0));
        // Opening the pending document does not depend on the fragment being attached, only on
        // openedFromSupportLibrary.
        if (fragment.openedFromSupportLibrary)
            fragment.openDocument(fragment.pendingDocument);
    }

    public void showSuccessMessage(String successMessage) {
        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyView.setText(successMessage);
            fragment.setLoadingState(View.VISIBLE, false);
            if (fragment.isAdded()) {
                fragment.viewModel.loadDocuments(fragment.viewModel.pendingId);
                fragment.documentsObserver.refresh();
            }
        }
        fragment.isDownloadPending = true;
    }

    public void showErrorMessage(String errorMessage) {
        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyView.setText(errorMessage);
            fragment.setLoadingState(View.GONE, false);
        }
        fragment.isDownloadPending = false;
    }

    /**
     * A document with nothing stored locally is already removed; the list is redrawn while
     * attached.
     */
    public void onRemoveComplete() {
        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.documentsObserver.refresh();
        }
    }

    public void hideLoading() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new DismissDialogsRunnable(this, 1));
    }
}
