/*
 * Concrete control-mode screen over BaseToolProfileFragment. It inflates its own layout when the
 * superclass supplies none, looks views up through that root, and binds them to the inherited
 * fields. bindViews wires the change and retry click listeners, refreshes sync state, makes
 * changeProfileButton visible and installs a listener on toolReceiver. updateButtons posts its
 * work to the main thread instead of running it directly, and onDestroyView clears the root and
 * all twelve bound view fields.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.DispatchRunnable;

import java.util.HashMap;

import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

public final class ControlModeFragment extends BaseToolProfileFragment implements ViewFinder, ContentRefresher {
    public ControlModeFragment() {
        new HashMap<>();
    }

    public View rootView;
    public final okhttp3.internal.connection.n_2 fieldInjector = new okhttp3.internal.connection.n_2(1);

    // Lets the queued runnable reach the superclass implementation
    public static void superUpdateButtons(ControlModeFragment fragment, int progressTweak, boolean progressType) {
        fragment.callSuperUpdateButtons(progressTweak, progressType);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, because every lookup goes through
     * rootView.
     */
    @Override public final View findViewById(int query) {
        View view = rootView;
        if (view == null) return null;
        else return view.findViewById(query);
    }

    @Override public final void bindViews(ViewFinder view) {
        runModeText = (TextView) view.findViewById(R.id.txt_profile_description);
        modeText = (TextView) view.findViewById(R.id.txt_profile_name);
        registerHint = (TextView) view.findViewById(R.id.txt_tool_not_synced);
        statusText = (TextView) view.findViewById(R.id.txt_different_errors);
        errorText = (TextView) view.findViewById(R.id.txt_please_wait);
        // The field names do not follow the ids: changeProfileButton holds container_loading,
        // saveButton holds btn_change_profile, detailsPanel holds the progress bar, settingsButton
        // holds the retry icon and loadingView holds the profile container.
        changeProfileButton = view.findViewById(R.id.container_loading);
        saveButton = view.findViewById(R.id.btn_change_profile);
        detailsPanel = view.findViewById(R.id.progress_bar);
        dividerView = view.findViewById(R.id.txt_loading);
        settingsButton = view.findViewById(R.id.retry_icon);
        infoPanel = view.findViewById(R.id.failed_alert);
        loadingView = view.findViewById(R.id.container_tool_profile);
        // Click on Change button ---------------------------------------------------------------------
        if (saveButton != null) {
            saveButton.setOnClickListener(new androidx.appcompat.app.b_2(
                    this, 5));
        }
        // Click on Retry icon ------------------------------------------------------------------------

        settingsButton.setOnClickListener(new com.google.android.material.textfield.a_2(
                this, 5));
        // Runs after every field is assigned, so the sync refresh sees the bound views.
        this.refreshSyncState();
        changeProfileButton.setVisibility(View.VISIBLE);
        toolReceiver.listener = new com.google.common.reflect.g(this, 16);
    }

    @Override
    public final void updateButtons(int progressTweak, boolean progressType) {
        // The inherited update runs later on the main thread, so it may finish after this call
        // returns.
        MainThreadExecutor.post(new DispatchRunnable(progressTweak, 1, this, progressType));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Install this fragment's injector while creating, then restore the previous one
        okhttp3.internal.connection.n_2 previousInjector = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = fieldInjector;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = previousInjector;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the control-mode layout is inflated only
        // when super returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.widget_fragment_control_mode, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        runModeText = null;
        modeText = null;
        registerHint = null;
        statusText = null;
        errorText = null;
        changeProfileButton = null;
        saveButton = null;
        detailsPanel = null;
        dividerView = null;
        settingsButton = null;
        infoPanel = null;
        loadingView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fieldInjector.b(this);
    }

    /** The status line that the tool's state callbacks (g kind 16) show or hide. */
    public final ConnectionStatusView connectionStatusView = new ConnectionStatusView();

    /**
     * An inner class, so update can reach the fragment's showStatusText; the third argument is
     * always false here.
     */
    public final class ConnectionStatusView {
        /** Shows or hides the status text; noInternet picks the no-connection message. */
        public void update(boolean visible, boolean noInternet) {
            showStatusText(visible, noInternet, false);
        }
    }

    /**
     * super. calls are legal only in instance methods of this class, which is why the static
     * method goes through this one.
     */
    private void callSuperUpdateButtons(int progressTweak, boolean progressType) {
        super.updateButtons(progressTweak, progressType);
    }
}
