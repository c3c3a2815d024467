/*
 * Search form for service centres, with a location field, a category picker, and a results list
 * backed by the view model's items. The four UI update overrides do not touch views directly; each
 * posts a runnable to the main thread, and the static callSuper methods give those runnables a way
 * into the superclass versions. bindViews looks up every view through this fragment's findViewById
 * and attaches listeners, a soft-keyboard layout listener on the activity's decor view, and the
 * results adapter. onDestroyView removes that listener and clears the references.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;

import java.util.ArrayList;
import java.util.HashMap;

import adapters.ItemsAdapter;
import analytics.AnalyticsTracker;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

public final class ServiceCentersSearchFragment extends ServiceCenterSearchFragment implements ViewFinder, ContentRefresher {

    public final okhttp3.internal.connection.n_2 stateHolder = new okhttp3.internal.connection.n_2(1);

    {
        new HashMap();
    }

    // Let posted runnables reach the superclass implementations.
    public static void callSuperReloadCategories(ServiceCentersSearchFragment fragment) {
        fragment.superReloadCategories();
    }

    public static void callSuperUpdateResultCount(ServiceCentersSearchFragment fragment, int count) {
        fragment.superUpdateResultCount(count);
    }

    public static void callSuperSetEmptyStateVisible(ServiceCentersSearchFragment fragment, boolean visible) {
        fragment.superSetEmptyStateVisible(visible);
    }

    public static void callSuperSetLoadingVisible(ServiceCentersSearchFragment fragment, boolean visible) {
        fragment.superSetLoadingVisible(visible);
    }

    @Override
    public final void reloadCategories() {
        // Because of the post, a call from a background thread returns at once, and the view work
        // happens later on the main thread.
        MainThreadExecutor.post(new androidx.appcompat.app.q0_2(this, 24));
    }

    @Override
    public final void setEmptyStateVisible(boolean visible) {
        // The third argument, 0 here and 1 in setLoadingVisible, is the only difference between
        // the two posted runnables.
        MainThreadExecutor.post(new FragmentRunnable(this, visible, 0));
    }

    @Override
    public final void setLoadingVisible(boolean visible) {
        MainThreadExecutor.post(new FragmentRunnable(this, visible, 1));
    }

    @Override
    public final void updateResultCount(int count) {
        MainThreadExecutor.post(new androidx.viewpager2.widget.t(count, 6, this));
    }

    /**
     * Root returned by onCreateView. findViewById searches only inside it and returns null while
     * it is unset.
     */
    public android.view.View formView;

    /**
     * Kept so onDestroyView can remove the same listener from the same decor view, which outlives
     * this fragment's views.
     */
    private android.view.View keyboardDecorView;
    private android.view.ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    public final android.view.View findViewById(int id) {
        return formView == null ? null : formView.findViewById(id);
    }

    /**
     * Needs formView and an attached activity, whose window supplies the decor view. The list,
     * location field and result widgets are used without null checks, unlike the four buttons and
     * the touch container.
     */
    @Override
    public final void bindViews(ViewFinder viewFinder) {
        this.resultsList          = (RecyclerView) viewFinder.findViewById(R.id.list_service_centers);
        this.emptyView            = (TextView) viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.empty_service_centers_list);
        this.loadingView          = viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.container_searching);
        this.locationInput        = (EditText) viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.edit_custom_location);
        this.resultCountContainer = viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.view_showing_top_100_results);
        this.locationIcon         = (ImageView) viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.btn_user_my_location);
        this.categoryLabel        = (TextView) viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.value_selected_category_name);
        this.locationMessageContainer = viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.container_selector_category_name);
        this.resultCountText      = (TextView) viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.txt_total_results);
        this.progressView         = viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.header_separator);

        android.view.View btnCategory  = viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.btn_select_product_category);
        android.view.View btnClose     = viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.btn_close_search_form);
        android.view.View btnClearLoc  = viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.btn_clear_location_text);
        android.view.View containerEL  = viewFinder.findViewById(com.welsafen.softwaresolutions.link.R.id.container_edit_custom_location);

        // Indexes 0 to 3 tell the shared listener class which control was tapped: category, close,
        // clear location, or the my-location icon.
        if (btnCategory != null) btnCategory.setOnClickListener(new SearchBarClickListener(this, 0));
        if (btnClose    != null) btnClose.setOnClickListener(new SearchBarClickListener(this, 1));
        if (btnClearLoc != null) btnClearLoc.setOnClickListener(new SearchBarClickListener(this, 2));
        android.widget.ImageView locationIcon = this.locationIcon;
        if (locationIcon != null) locationIcon.setOnClickListener(new SearchBarClickListener(this, 3));
        if (containerEL != null) containerEL.setOnTouchListener(new LocationFieldTouchListener(this));

        // Runs after categoryLabel is bound, so the label can be filled.
        updateCategoryLabel();

        android.view.View decorView = this.getActivity().getWindow().getDecorView();
        keyboardDecorView = decorView;
        keyboardListener = new SoftKeyboardVisibilityListener(this, decorView);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

        clearInputFocus();

        // Two separate ListRefresher instances are made. One becomes the view model's response
        // observer; the other is kept in serviceCenterAdapter and handed to the items adapter.
        ListRefresher responseHandler = new ListRefresher(this);
        viewModel.responseObserver = responseHandler;

        this.locationInput.setOnEditorActionListener(new EditorActionHandler(this, 2));
        this.locationInput.clearFocus();

        ListRefresher uiListener = new ListRefresher(this);
        this.serviceCenterAdapter = uiListener;
        FragmentActivity activity = this.getActivity();
        // The adapter gets a reference to the view model's items list, not a copy, and the cast
        // requires that list to be an ArrayList.
        ArrayList items = (ArrayList) viewModel.items;
        ListRefresher itemListener = this.serviceCenterAdapter;
        ItemsAdapter serviceAdapter = new ItemsAdapter(3);
        serviceAdapter.source = items;
        serviceAdapter.extra = activity;
        serviceAdapter.items = itemListener;
        // The analytics tracker comes from the application-wide component rather than from one
        // looked up for a tool.
        serviceAdapter.context = (AnalyticsTracker) ToolboxApplication.component.analyticsTrackerProvider.get();
        this.cloudSyncManager = serviceAdapter;

        androidx.recyclerview.widget.LinearLayoutManager linearLayoutManager =
                new androidx.recyclerview.widget.LinearLayoutManager(this.getActivity());
        this.layoutManager = linearLayoutManager;
        this.resultsList.setLayoutManager(linearLayoutManager);
        this.resultsList.setAdapter(this.cloudSyncManager);

        // If GPS is off or fine location permission is missing, the location error is shown at
        // once; the list is still set up.
        if (!this.isGpsEnabled() || !this.hasFineLocationPermission()) {
            this.showLocationError();
        }

        this.resultsList.addOnScrollListener(
                new androidx.recyclerview.widget.m_2(this, 2));
    }


    /**
     * The static slot points at this fragment's stateHolder only while super.onCreate runs and is
     * then set back, so other fragments see the earlier holder again.
     */
    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        okhttp3.internal.connection.n_2 previous = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = stateHolder;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(savedInstanceState);
        okhttp3.internal.connection.n_2.b = previous;
    }

    /**
     * Falls back to inflating fragment_service_centers_search_form when the superclass returns no
     * view.
     */
    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = super.onCreateView(inflater, container, savedInstanceState);
        formView = view != null ? view : inflater.inflate(R.layout.fragment_service_centers_search_form, container, false);
        return formView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The listener is removed only if bindViews registered it, so this also works for a view
        // that was never bound.
        if (keyboardDecorView != null && keyboardListener != null) {
            keyboardDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardDecorView = null;
        keyboardListener = null;
        // Once formView is cleared, findViewById returns null until a new view is created.
        formView              = null;
        this.resultsList          = null;
        this.emptyView            = null;
        this.loadingView          = null;
        this.locationInput        = null;
        this.resultCountContainer = null;
        this.locationIcon         = null;
        this.categoryLabel        = null;
        this.locationMessageContainer = null;
        this.resultCountText      = null;
        this.progressView         = null;
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        // stateHolder.b runs only after the superclass has finished its own view setup.
        super.onViewCreated(view, savedInstanceState);
        stateHolder.b(this);
    }

    /**
     * super.reloadCategories() can only be invoked from inside this class. Calling
     * reloadCategories() from the bridge would reach the override again and post another runnable
     * instead of doing the work.
     */
    private void superReloadCategories() {
        super.reloadCategories();
    }

    private void superUpdateResultCount(int count) {
        super.updateResultCount(count);
    }

    private void superSetEmptyStateVisible(boolean visible) {
        super.setEmptyStateVisible(visible);
    }

    private void superSetLoadingVisible(boolean visible) {
        super.setLoadingVisible(visible);
    }
}
