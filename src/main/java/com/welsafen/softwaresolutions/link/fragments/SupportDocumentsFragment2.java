/*
 * Shows the support documents list. onCreateView keeps a root view, either the superclass's or an
 * inflated layout, and findView searches it so that bindViews can wire up the list, message, retry
 * and progress views. bindViews then builds the adapter over viewModel.documents, attaches one
 * LoadingStateHandler and three AppSettingsAction listeners, and starts the first load.
 * Loading-state changes go through the main thread, and callSuperProgress is the public route into
 * the base implementation.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.DispatchRunnable;

import adapters.SupportDocumentAdapter;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

/**
 * Support documents list fragment. It implements ViewFinder over its own root view, so bindViews
 * can look up ids inside that view; loading-state changes are posted to the UI thread.
 */
public final class SupportDocumentsFragment2 extends SupportDocumentsFragment implements ViewFinder, ContentRefresher {
    /**
     * Made with 1, installed as n_2.b while onCreate runs, and handed this fragment in
     * onViewCreated.
     */
    public final okhttp3.internal.connection.n_2 viewNotifier = new okhttp3.internal.connection.n_2(1);
    /**
     * Set in onCreateView and cleared in onDestroyView, so findView returns null outside that
     * span.
     */
    public View rootView;

    // Lets the posted runnable reach the base implementation.
    public static void callSuperProgress(SupportDocumentsFragment2 fragment, int state, boolean isLoading) {
        fragment.superSetLoadingState(state, isLoading);
    }

    @Override
    public final View findView(int id) {
        // rootView is only set from onCreateView until onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        // Every id is looked up in the root layout. The list must be found, because
        // setLayoutManager below is called on it with no null check.
        documentsList = (RecyclerView) viewFinder.findView(R.id.documents_list);
        emptyView = (TextView) viewFinder.findView(R.id.txt_error_message);
        actionButton = viewFinder.findView(R.id.retry_icon);
        progressView = viewFinder.findView(R.id.progress_bar);
        noDocumentsView = viewFinder.findView(R.id.failed_alert);
        contentContainer = viewFinder.findView(R.id.txt_loading);
        errorContainer = viewFinder.findView(R.id.container_loading);

        // Download, removal and the permission dialogs report back through these.
        LoadingStateHandler handler = new LoadingStateHandler(this);
        // The same handler takes the view model's callbacks and serves as the adapter's fragment
        // listener.
        viewModel.view = handler;
        downloadCancelListener = new AppSettingsAction(this, 1);
        permissionAllowListener = new AppSettingsAction(this, 2);
        shareAllowListener = new AppSettingsAction(this, 3);

        SupportDocumentAdapter adapter = new SupportDocumentAdapter();
        adapter.items = viewModel.documents;
        adapter.activity = getActivity();
        adapter.enabled = true;
        adapter.fragmentListener = handler;
        adapter.itemListener = downloadCancelListener;
        // The adapter doubles as documentsObserver, so the base class can tell it about changes to
        // viewModel.documents.
        documentsObserver = adapter;
        documentsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        documentsList.setAdapter(adapter);

        // The retry icon reloads the list.
        if (actionButton != null) {
            actionButton.setOnClickListener(v -> loadDocuments());
        }
        // Loads once on binding; the retry icon calls this same method later.
        loadDocuments();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The static n_2.b points at this fragment's notifier only while super.onCreate runs.
        okhttp3.internal.connection.n_2 current = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = viewNotifier;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = current;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view wins; the documents layout is inflated only when it returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.widget_fragment_support_documents, container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the view already exists when the notifier gets this
        // fragment.
        viewNotifier.b(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Done after the superclass has finished, so no field keeps the destroyed view tree alive.
        rootView = null;
        documentsList = null;
        emptyView = null;
        actionButton = null;
        progressView = null;
        noDocumentsView = null;
        contentContainer = null;
        errorContainer = null;
    }

    @Override
    public final void setLoadingState(int errorMessage, boolean isLoading) {
        // Callers on any thread are accepted, and the change is applied later on the main thread.
        MainThreadExecutor.post(new DispatchRunnable(errorMessage, 5, this, isLoading));
    }

    /**
     * Needed because the override above only posts: calling setLoadingState here would post once
     * more instead of applying the state.
     */
    private void superSetLoadingState(int errorMessage, boolean isLoading) {
        super.setLoadingState(errorMessage, isLoading);
    }
}
