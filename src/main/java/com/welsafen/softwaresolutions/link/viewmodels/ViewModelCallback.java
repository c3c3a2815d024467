package com.welsafen.softwaresolutions.link.viewmodels;

import com.welsafen.softwaresolutions.link.fragments.LoadingStateHandler;

/**
 * Kind 7 is the support documents storage callback: a finished download, a failed download and a
 * removed file are handed to the view model's view, when one is attached.
 */
public final class ViewModelCallback {
    public final SupportDocumentsViewModel model;
    public final int kind;

    public ViewModelCallback(SupportDocumentsViewModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    public void onFinished() {
        LoadingStateHandler view = model.view;
        if (view != null) {
            view.onDownloadFinished();
        }
    }

    public void onFailed() {
        LoadingStateHandler view = model.view;
        if (view != null) {
            view.hideLoading();
        }
    }

    public void onRemoveComplete() {
        LoadingStateHandler view = model.view;
        if (view != null) {
            view.onRemoveComplete();
        }
    }
}
