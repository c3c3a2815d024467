/*
 * Binds the video list: views are found through the rootView kept by onCreateView, and a
 * VideoAdapter over the view model's items, with a locale number format, Picasso and the ISO
 * period format, is set on the RecyclerView. setLoadingState, updateEmptyState and refresh post
 * runnables to the main thread instead of acting directly, and the static callSuper helpers expose
 * the base implementations. onCreate puts viewNotifier into the static n_2.b slot only while the
 * superclass is created, and onDestroyView clears the bound views.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.DispatchRunnable;
import com.welsafen.softwaresolutions.link.customViews.CustomLinearLayoutManager;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.format.ISOPeriodFormat;

import adapters.VideoAdapter;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

public final class VideosListFragment extends VideosFragment implements ViewFinder,
                                                                        ContentRefresher {
    public final okhttp3.internal.connection.n_2 viewNotifier = new okhttp3.internal.connection.n_2(1);
    public View  rootView;

    public VideosListFragment() {
        new HashMap<>();
    }

    // The following let posted runnables reach the base implementations.
    public static void callSuperSetLoadingState(VideosListFragment fragment, int i, boolean z) {
        fragment.superSetLoadingState(i, z);
    }

    public static void callSuperRefresh(VideosListFragment fragment) {
        fragment.superRefresh();
    }

    public static void callSuperUpdateEmptyState(VideosListFragment fragment) {
        fragment.superUpdateEmptyState();
    }

    @Override
    public final View findViewById(int i) {
        View view = rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        RecyclerView recyclerView = (RecyclerView) viewFinder.findViewById(R.id.videos_list);
        videosList = recyclerView;
        emptyView = (TextView) viewFinder.findViewById(R.id.txt_error_message);
        actionButton = viewFinder.findViewById(R.id.retry_icon);
        progressView = viewFinder.findViewById(R.id.progress_bar);
        noVideosView = viewFinder.findViewById(R.id.failed_alert);
        contentContainer = viewFinder.findViewById(R.id.txt_loading);
        errorContainer = viewFinder.findViewById(R.id.container_loading);

        View view = actionButton;
        // The retry view may be missing from the layout and then gets no listener.
        if (view != null) {
            view.setOnClickListener(new androidx.appcompat.app.b_2(this, 10));
        }

        // Loading starts before the view model's messageHandler and the adapter below are
        // attached.
        loadVideos();
        viewModel.messageHandler = new MessageHandler(this);

        // There are two separate MessageHandler instances: one for the view model and one as the
        // adapter's callback.
        videosCallback = new MessageHandler(this);
        FragmentActivity activity = getActivity();
        VideoAdapter adapter = new VideoAdapter();
        adapter.fragment = videosCallback;
        adapter.videos = viewModel.items;
        adapter.activity = activity;
        // The default locale is read once at bind time, so view counts follow a locale change only
        // after the views are bound again.
        adapter.viewCountFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        adapter.imageLoader = com.squareup.picasso.Picasso.get();
        adapter.durationFormat = ISOPeriodFormat.standard();
        activity.getResources().getDimension(R.dimen.width_video_thumbnail);
        activity.getResources().getDimension(R.dimen.height_video_thumbnail);
        // This is twelve times the one_dp dimension, truncated to int: if one_dp resolves to 2.75
        // px, the padding is 33 px.
        adapter.itemPadding = (int) (activity.getResources().getDimension(R.dimen.one_dp) * 12.0F);
        videoLoader = adapter;
        videosList.setLayoutManager(new CustomLinearLayoutManager(1));
        videosList.setAdapter(videoLoader);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        if (onCreateView != null) {
            rootView = onCreateView;
            return rootView;
        }
        // widget_fragment_videos is inflated only when the superclass returns no view.
        rootView = inflater.inflate(R.layout.widget_fragment_videos, container, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // findViewById returns null from here until a new view is created.
        rootView = null;
        videosList = null;
        emptyView = null;
        actionButton = null;
        progressView = null;
        noVideosView = null;
        contentContainer = null;
        errorContainer = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.b(this);
    }

    @Override
    public final void setLoadingState(int i, boolean z) {
        // Even when called on the main thread, the change lands on a later turn; i and z pass
        // unchanged to DispatchRunnable with id 6.
        MainThreadExecutor.post((new DispatchRunnable(i, 6, this, z)));
    }

    @Override
    public final void updateEmptyState() {
        // updateEmptyState posts DeferredCallback with id 1 and refresh below uses id 0; both run
        // on a later main-thread turn.
        MainThreadExecutor.post((new DeferredCallback(this, 1)));
    }

    @Override
    public final void refresh() {
        MainThreadExecutor.post((new DeferredCallback(this, 0)));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The saved n_2.b is restored after super.onCreate, which limits the swap to this call.
        final okhttp3.internal.connection.n_2 current = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = viewNotifier;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = current;
    }

    private void superSetLoadingState(int i, boolean z) {
        super.setLoadingState(i, z);
    }

    private void superRefresh() {
        super.refresh();
    }

    private void superUpdateEmptyState() {
        super.updateEmptyState();
    }
}
