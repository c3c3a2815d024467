/*
 * Shows the videos for one product. onCreate builds a VideosRemoteSource from the component's API
 * service, account manager and status reporter, wraps it in ActionDispatcher(2, false), and gives
 * it to a new SessionViewModel with the settings store and an empty item list. loadVideos keeps at
 * most one request in flight and sends its results to the view model's observer. setLoadingState
 * and updateEmptyState switch views based on the loading flag and the view model's items, and
 * refresh calls the adapter before recomputing the empty state.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;
import com.welsafen.softwaresolutions.link.dal.remote.VideosRemoteSource;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.managers.StreamOperator;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.viewmodels.SessionViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver;

import java.util.ArrayList;

import adapters.VideoAdapter;
import lifecycle.ToolFilter;
import app.di.AppComponent;
import api.ApiService;
import schedulers.SchedulerProvider;
import app.report.ToolStatusReporter;
import analytics.AnalyticsTracker;

public class VideosFragment extends ToolboxBaseFragment {
    public MessageHandler videosCallback;
    public SessionViewModel viewModel;
    public VideoAdapter videoLoader;
    public TextView emptyView;
    public RecyclerView videosList;
    public View contentContainer;
    public View errorContainer;
    public View progressView;
    public View actionButton;
    public View noVideosView;
    public AnalyticsTracker analyticsLogger;
    public boolean openedFromSupportLibrary;
    public boolean refreshPending;


    @Override
    public final ToolFilter getLifecycleDelegate() {
        return viewModel;
    }

    public VideosFragment() {
        // Required empty public constructor
    }

    /**
     * Uses the key "ExtraProductId" with a capital E, which onCreate reads back; the support
     * documents fragment uses a different spelling.
     */
    public static VideosListFragment newInstance(int productId, boolean openedFromSupportLibrary) {
        Bundle args = new Bundle();
        VideosListFragment fragment = new VideosListFragment();
        args.putInt("ExtraProductId",productId);
        args.putBoolean("openedFromSupportLibrary", openedFromSupportLibrary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent component = ToolboxApplication.component;
        ToolboxApplication application = (ToolboxApplication) component.appModule.application;
        ApiService authInterceptor = component.getAuthInterceptor();
        AccountManager toolManager = component.createToolManager();
        ToolStatusReporter statusReporter = component.createToolStatusReporter();
        VideosRemoteSource remoteSource = new VideosRemoteSource();
        remoteSource.api = authInterceptor;
        remoteSource.toolManager = toolManager;
        remoteSource.statusReporter = statusReporter;
        // The view model reaches the remote source through this dispatcher's delegate, which
        // loadVideos casts back to VideosRemoteSource.
        ActionDispatcher dispatcher = new ActionDispatcher(2, false);
        dispatcher.delegate = remoteSource;
        ProductRepository settingsStore = component.createSettingsStore();
        SessionViewModel sessionViewModel = new SessionViewModel();
        sessionViewModel.repository = dispatcher;
        sessionViewModel.settingsStore = settingsStore;
        sessionViewModel.items = new ArrayList<>();
        sessionViewModel.application = application;
        viewModel = sessionViewModel;
        analyticsLogger = (AnalyticsTracker) component.analyticsTrackerProvider.get();

        // -1 marks a missing id. In that case, selectedIndex and the view model's
        // openedFromSupportLibrary flag keep their defaults.
        if (this.getArguments().getInt("ExtraProductId", -1) != -1) {
            viewModel.selectedIndex = this.getArguments().getInt("ExtraProductId", -1);
            viewModel.openedFromSupportLibrary = getArguments().getBoolean("openedFromSupportLibrary", false);
        }
    }

    /**
     * Passed to setLoadingState, where it is also used as a visibility value; 0 equals
     * View.VISIBLE.
     */
    private static final int STATE_IDLE = 0;

    public final void loadVideos() {
        setLoadingState(STATE_IDLE, true);
        emptyView.setVisibility(View.INVISIBLE);
        SessionViewModel model = viewModel;
        io.reactivex.rxjava3.observers.DisposableObserver observer = model.videosObserver;
        // Starts a request only when no live videos observer exists, so a call during a load just
        // resets the views.
        if (observer == null || observer.isDisposed()) {
            model.videosObserver = new GpsTimeoutObserver(model, 16);
            int productId = model.selectedIndex;
            VideosRemoteSource remoteSource = (VideosRemoteSource) model.repository.delegate;
            AccountManager toolManager = remoteSource.toolManager;
            String token = toolManager.getLocaleCode();
            // The locale code is sent with the product id, and failures are retried through
            // AccountManager's retryHandler. The response is mapped twice before the observer gets
            // it. CleanupTask sits before observeOn, so it runs when the stream ends or is
            // disposed.
            remoteSource.api.getApi().getVideosForProduct(productId, token).retryWhen(toolManager.retryHandler)
                .map(new RemoteResponseMapper(16))
                .doOnError(new androidx.activity.compose.b_2(remoteSource, 26))
                .map(new StreamOperator(11))
                .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).doFinally(new CleanupTask(model, 27)).observeOn(SchedulerProvider.get())
                .subscribe(model.videosObserver);
        }
    }

    public void setLoadingState(int errorMessage, boolean isLoading) {
        // Does nothing until the views are bound; otherwise it follows the same visibility rules
        // as the documents screen.
        if (progressView == null || actionButton == null || noVideosView == null) {
            return;
        }
        progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        actionButton.setClickable(true);
        noVideosView.setVisibility(errorMessage == STATE_IDLE && !isLoading ? View.VISIBLE : View.GONE);
        contentContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        errorContainer.setVisibility(errorMessage);
        actionButton.setVisibility(errorMessage == STATE_IDLE && !isLoading ? View.VISIBLE : View.GONE);
    }

    public void updateEmptyState() {
        // Only emptyView is checked for null, so videosList must already be bound when this runs.
        if (emptyView == null) {
            return;
        }
        // An empty item list shows the empty view and hides the list; any item reverses that.
        if (viewModel.items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            videosList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            videosList.setVisibility(View.VISIBLE);
        }
    }

    public void refresh() {
        // Empty-state visibility is recomputed after the adapter call, so it matches the view
        // model's current items.
        videoLoader.g();
        updateEmptyState();
    }
}
