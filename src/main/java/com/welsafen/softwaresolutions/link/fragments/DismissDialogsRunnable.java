/*
 * A Runnable that closes the loading and download-progress dialogs of a documents screen, reached
 * through the LoadingStateHandler's fragment field. Mode 0 first reloads the documents for the
 * view model's pendingId and refreshes documentsObserver before closing the dialogs. Any other
 * mode closes the dialogs and then shows a failed-to-load toast.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.app.Dialog;
import android.widget.Toast;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class DismissDialogsRunnable implements Runnable {
    public final int mode;
    public final LoadingStateHandler handler;

    public DismissDialogsRunnable(LoadingStateHandler ldsd, int arg) {
        mode = arg;
        handler = ldsd;
    }

    @Override
    public final void run() {
        LoadingStateHandler ldsd = this.handler;
        switch (mode) {
            case 0: {
                SupportDocumentsFragment fragment = ldsd.fragment;
                fragment.viewModel.loadDocuments(fragment.viewModel.pendingId);
                fragment.documentsObserver.refresh();
                Dialog dialog = fragment.downloadProgressDialog;
                // Each dialog is checked for null and isShowing, so a dialog that was never
                // created or is already closed is left alone.
                if (dialog != null && dialog.isShowing()) {
                    fragment.downloadProgressDialog.dismiss();
                }
                Dialog dialog2 = fragment.loadingDialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    fragment.loadingDialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                SupportDocumentsFragment2 fragment = ldsd.fragment;
                Dialog dialog3 = fragment.loadingDialog;
                if (dialog3 != null && dialog3.isShowing()) {
                    fragment.loadingDialog.dismiss();
                }
                Dialog dialog4 = fragment.downloadProgressDialog;
                if (dialog4 != null && dialog4.isShowing()) {
                    fragment.downloadProgressDialog.dismiss();
                }
                // The message is read from the context that LinkUtils.getLocalizedContext builds
                // from the fragment, not from the fragment's own resources.
                Toast.makeText(fragment.getActivity(), LinkUtils.getLocalizedContext(fragment.requireContext()).getString(R.string.failed_to_load_document), 0).show();
                return;
            }
        }
    }
}
