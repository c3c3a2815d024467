/*
 * Runs the service-center search form. It checks fine-location permission and GPS, shows a result
 * count, a loading indicator and an empty or location-error message, and asks the
 * ServiceCenterMapFragment reached through navigator to refresh results. Results live in
 * viewModel.registrationManager, cast to ArrayList wherever they are read or cleared. onCreate
 * assembles the view model from the app component and registers a local receiver for
 * CLOUD_NORMAL_SYNC_FINISHED, which onDestroy unregisters; onStart connects the location client
 * and onStop disconnects it. A granted permission request 982 or a RESULT_OK activity result 829
 * reruns searchServiceCenters.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.managers.LocationSettingsHelper;
import com.welsafen.softwaresolutions.link.managers.ManagerDependencies;
import com.welsafen.softwaresolutions.link.managers.ServiceCenterCategoryRepository;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ServiceCenterSearchFragment extends BlePermissionFragment {
    public static final int DEFAULT_ROW = 0;
    public RecyclerView resultsList;
    public TextView emptyView;
    public View loadingView;
    public EditText locationInput;
    public View resultCountContainer;
    public ImageView locationIcon;
    public TextView categoryLabel;
    public View progressView;
    public TextView resultCountText;
    public View locationMessageContainer;
    public com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2 viewModel;
    public ErrorStateHandler navigator;
    public adapters.ItemsAdapter cloudSyncManager;
    public ListRefresher serviceCenterAdapter;
    public CloudSyncBroadcastReceiver syncReceiver;
    public LinearLayoutManager layoutManager;
    public analytics.AnalyticsTracker preferences;
    /**
     * With this false and no selected category, searchServiceCenters shows the map fragment's list
     * instead of refreshing results.
     */
    public boolean searchReady;

    public static void setVisibilityFromFlag(final ServiceCentersSearchFragment serviceCentersSearchFragment, final boolean b) {
        // The list is shown only when the flag is true and the fragment is attached; every other
        // case hides it with GONE, and a null list is skipped.
        if (b && serviceCentersSearchFragment.isAdded()) {
            if (serviceCentersSearchFragment.resultsList != null) {
                serviceCentersSearchFragment.resultsList.setVisibility(View.VISIBLE);
            }
        }
        else if (serviceCentersSearchFragment.resultsList != null) {
            serviceCentersSearchFragment.resultsList.setVisibility(View.GONE);
        }
    }

    public final void refreshResults() {
        // Expects the view model's list to hold the finished results: it sets the count, hides
        // loading and shows the empty state only for an empty list.
        this.updateResultCount(((ArrayList) this.viewModel.registrationManager).size());
        this.setLoadingVisible(false);
        this.setEmptyStateVisible(((ArrayList) this.viewModel.registrationManager).isEmpty());
        // The extra ViewUpdateTask (kind 2) runs only for an empty list with GPS on and both the
        // activity and emptyView present.
        if (((ArrayList) this.viewModel.registrationManager).isEmpty() && this.isGpsEnabled() && this.getActivity() != null && this.emptyView != null) {
            this.getActivity().runOnUiThread(new ViewUpdateTask(this, 2));
        }
    }

    public void reloadCategories() {
        // clearResults calls this right after emptying the results list, so the adapter is told of
        // the change.
        this.cloudSyncManager.notifyDataSetChanged();
    }

    public void setEmptyStateVisible(final boolean b) {
        // Showing needs the fragment to be attached; when detached, the view is hidden even if b
        // is true.
        if (b && isAdded()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void updateLocationLabel(final boolean b, final boolean b2) {
        // b selects current-location mode with the enabled icon and current-location text.
        // Otherwise the plain icon is set and the text becomes the map-area string only if b2 is
        // true, so with both false the typed text stays.
        if (b) {
            this.locationIcon.setImageResource(R.drawable.ic_current_location_enabled);
            this.locationInput.setText((CharSequence) LinkUtils.getLocalizedResources(this.requireContext()).getString(R.string.your_current_location));
        }
        else {
            if (b2) {
                this.locationInput.setText((CharSequence) LinkUtils.getLocalizedResources(this.requireContext()).getString(R.string.map_area));
            }
            this.locationIcon.setImageResource(R.drawable.ic_current_location);
        }
    }

    public void setLoadingVisible(final boolean b) {
        // Showing the loader hides the empty state first so the two never show together; changes
        // are posted to loadingView so they run on the UI thread, with kinds 0 and 1 telling the
        // tasks apart.
        if (b && this.isAdded()) {
            this.setEmptyStateVisible(false);
            if (this.loadingView != null) {
                this.loadingView.post(new ViewUpdateTask(this, 0));
            }
        }
        else if (this.loadingView != null) {
            this.loadingView.post(new ViewUpdateTask(this, 1));
        }
    }

    public final void updateCategoryLabel() {
        // The label is made visible even when no name is set. With no selected category but a
        // stored category id other than -1, the selection is looked up and passed to the map
        // fragment's applyCategoryFilter, and the label text is left unchanged on that path.
        this.categoryLabel.setVisibility(View.VISIBLE);
        if (this.viewModel.getSelectedCategory() != null) {
            this.categoryLabel.setText((CharSequence) this.viewModel.getSelectedCategory().getCategoryName());
        }
        else if (((AccountManager) this.viewModel.settingsManager).getProductCategorySelected() != -1) {
            this.viewModel.findSelectedCategory();
            ServiceCenterMapFragment.applyCategoryFilter(this.navigator.fragment, this.viewModel.getSelectedCategory());
        }
    }

    public void updateResultCount(final int n) {
        // Below 100, n is both the plural quantity and the format argument, so 42 picks the plural
        // form with 42 in it; at 100 or more the fixed top-100 text is used. The container appears
        // only for n above 0 while attached, so 0 hides it.
        if (n < 100) {
            this.resultCountText.setText((CharSequence) this.getResources().getQuantityString(R.plurals.showing_x_results, n, new Object[] { n }));
        }
        else if (n >= 100) {
            this.resultCountText.setText((CharSequence) LinkUtils.getLocalizedResources(this.requireContext()).getString(R.string.showing_top_100_results));
        }
        if (n > 0 && this.isAdded()) {
            if (this.resultCountContainer != null) {
                this.resultCountContainer.setVisibility(View.VISIBLE);
            }
        }
        else if (this.resultCountContainer != null) {
            this.resultCountContainer.setVisibility(View.GONE);
        }
    }

    public final void showLocationError() {
        if (this.isAdded()) {
            // Clearing first hides loading and empties the list, so only the message remains.
            this.clearResults();
            this.setEmptyStateVisible(true);
            final androidx.compose.ui.text.platform.e_2 isRtl = new androidx.compose.ui.text.platform.e_2(this, 2);
            // Two localized sentences joined by a newline, the second formatted with the brand
            // string.
            final String message = LinkUtils.getLocalizedResources(this.requireContext()).getString(R.string.your_current_location_cant_be_detected)
                    .concat("\n")
                    .concat(String.format(LinkUtils.getLocalizedResources(this.requireContext()).getString(R.string.you_can_let_welsafen_link_access_your_location_through_your_phones_settings_or_you_can_enter_a_search_location_above), LinkUtils.getLocalizedResources(this.requireContext()).getString(R.string.brand)));
            final String string3 = LinkUtils.stripBrackets(message);
            final SpannableString s = new SpannableString((CharSequence)string3);
            s.setSpan(new ForegroundColorSpan(compat.ContextColorHelper.getColor(this.getActivity(), R.color.theme_color_mid_gray)), 0, string3.length(), 0);
            // The whole bracket-stripped text is gray and carries the e_2 span.
            s.setSpan(isRtl, 0, string3.length(), 0);
            final ArrayList extractGroups = LinkUtils.extractGroups(message);
            // The first group extracted from the unstripped message is located in the stripped
            // text and made accent-colored and bold (StyleSpan style 1 is Typeface.BOLD).
            if (!extractGroups.isEmpty()) {
                final String s2 = (String) extractGroups.get(0);
                final int index = string3.indexOf(s2);
                s.setSpan(new ForegroundColorSpan(compat.ContextColorHelper.getColor(this.getActivity(), R.color.colorAccent)), index, index + s2.length(), 0);
                s.setSpan(new StyleSpan(1), index, index + s2.length(), 0);
            }
            // LinkMovementMethod lets clickable spans in the text receive taps.
            this.emptyView.setMovementMethod(LinkMovementMethod.getInstance());
            this.emptyView.setText((CharSequence)s);
        }
    }

    @Override
    public final lifecycle.ToolFilter getPermissionListener() {
        return this.viewModel;
    }

    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Result 829 with RESULT_OK (-1) resets the empty text and searches with b false, which
        // skips the current-location analytics event.
        if (n == 829 && n2 == -1) {
            this.emptyView.setText((CharSequence) LinkUtils.getLocalizedResources(this.requireContext()).getString(R.string.no_service_centers_found));
            this.searchServiceCenters(false);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final app.di.AppComponent component = ToolboxApplication.component;
        final ActionDispatcher appModule = component.appModule;
        // repository and repository3 are the same appModule.delegate cast to ToolboxApplication;
        // the location API client and the application go into ManagerDependencies for the view
        // model.
        final ToolboxApplication repository = (ToolboxApplication) appModule.delegate;
        final app.link.repository.ProductSyncRepository productSyncRepository = new app.link.repository.ProductSyncRepository(component.createDatabaseHelper());
        final ServiceCenterCategoryRepository repository2 = new ServiceCenterCategoryRepository(productSyncRepository);
        final ToolboxApplication repository3 = (ToolboxApplication) appModule.delegate;
        final api.LocationApiClient source = app.di.AppComponent.createHttpClient();
        final ManagerDependencies managerDependencies = new ManagerDependencies();
        managerDependencies.repository = source;
        managerDependencies.application = repository3;
        this.viewModel = new com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2(repository, repository2, managerDependencies, component.createToolManager(), new LocationSettingsHelper());
        this.preferences = (analytics.AnalyticsTracker) component.settingsProvider.get();
        final FragmentActionHandler heavy = new FragmentActionHandler(this, 5);
        this.syncReceiver = new CloudSyncBroadcastReceiver(heavy);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CLOUD_NORMAL_SYNC_FINISHED");
        // LocalBroadcastManager delivers only in-process broadcasts; the receiver wraps
        // FragmentActionHandler kind 5.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.syncReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered with the same LocalBroadcastManager.
        if (this.syncReceiver != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.syncReceiver);
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        super.onRequestPermissionsResult(n, array, array2);
        // Reruns only when request 982 returns a first result of PERMISSION_GRANTED (0); an empty
        // result array, as given on a cancelled request, is ignored. Passing true logs the
        // current-location analytics event.
        if (n == 982 && array.length > 0 && array2.length > 0 && array2[0] == 0) {
            this.searchServiceCenters(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Permission and GPS are rechecked on every resume, since either can change while the
        // fragment is in the background.
        if (this.hasFineLocationPermission() && this.isGpsEnabled()) {
            this.emptyView.setText((CharSequence)LinkUtils.getLocalizedResources(this.requireContext()).getString(R.string.no_service_centers_found));
        }
        else {
            this.showLocationError();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The map screen that holds this form shows the geocoded search location and its errors.
        this.viewModel.searchCallback = this.navigator != null ? this.navigator.fragment : null;
        ((LocationSettingsHelper) this.viewModel.connectedToolModel).connectClient();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pairs with connectClient in onStart; a null apiClient leaves nothing to disconnect.
        final GoogleApiClient apiClient = ((LocationSettingsHelper)this.viewModel.connectedToolModel).apiClient;
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    // The typed-address search (EditorActionHandler kind 2) shows its list and states under these names.
    public final void setListVisibility(final int visibility) {
        if (this.resultsList != null) {
            this.resultsList.setVisibility(visibility);
        }
    }

    public final void setEmptyViewVisible(final boolean visible) {
        this.setEmptyStateVisible(visible);
    }

    public final void setProgressVisible(final boolean visible) {
        this.setLoadingVisible(visible);
    }

    public final void clearResults() {
        this.setLoadingVisible(false);
        final com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2 viewModel = this.viewModel;
        final ArrayList emptyList = new ArrayList<>();
        final ArrayList results = (ArrayList) viewModel.registrationManager;
        // The shared list is emptied in place, so every holder of that reference sees it empty;
        // adding the fresh empty list afterward adds nothing.
        results.clear();
        results.addAll(emptyList);
        this.reloadCategories();
    }

    public final void clearInputFocus() {
        // Every link is checked because this can run while detached, when getActivity returns
        // null.
        if (this.isAdded() && this.getActivity() != null && this.getActivity().getWindow() != null && this.getActivity().getWindow().getDecorView() != null) {
            this.getActivity().getWindow().getDecorView().clearFocus();
        }
    }

    public final void searchServiceCenters(final boolean b) {
        // Only when an activity is present does a missing permission or disabled GPS stop the
        // search with the location error; with getActivity null, the search goes ahead.
        if (this.getActivity() != null && (!this.hasFineLocationPermission() || !this.isGpsEnabled())) {
            this.showLocationError();
        }
        else {
            // Switches to current-location mode, clears old results and hides the keyboard before
            // any refresh is requested.
            this.updateLocationLabel(true, false);
            this.clearResults();
            this.hideKeyboard();
            DispatchingHandler pendingDispatch = null;
            app.emoji.KindedFactory pendingEvent;
            androidx.appcompat.widget.q2_2 pendingParams;
            // With b true, a Find Service Center event is prepared whose LinkedHashMap keeps
            // ServiceCategory then NumberOfResults as null placeholders; with b false, all three
            // values stay null.
            if (b) {
                final LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
                hashMap.put("ServiceCategory", null);
                hashMap.put("NumberOfResults", null);
                pendingDispatch = new DispatchingHandler(AnalyticsCategoryType.S, "Find Service Center", 14);
                pendingEvent = new app.emoji.KindedFactory("Service Center Search", 0, null, "UseCurrentLocation-Click");
                pendingParams = new androidx.appcompat.widget.q2_2(null, null, null, hashMap, 16);
            }
            else {
                pendingEvent = null;
                pendingParams = null;
            }
            // Without searchReady and a selected category, the map fragment shows its
            // service-center list and the prepared analytics values are dropped.
            if (!this.searchReady && this.viewModel.getSelectedCategory() == null) {
                final ErrorStateHandler errorStateHandler = this.navigator;
                errorStateHandler.fragment.showServiceCenterList();
            }
            else {
                final ErrorStateHandler navigator = this.navigator;
                if (navigator != null) {
                    final ServiceCenterMapFragment fragment = navigator.fragment;
                    final com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel viewModel = fragment.viewModel;
                    // Example: b false after result 829 still overwrites the map view model's
                    // analytics fields with nulls before refreshServiceCenters(false).
                    viewModel.dispatchingHandler = pendingDispatch;
                    viewModel.kindedFactory = pendingEvent;
                    viewModel.analyticsParams = pendingParams;
                    fragment.refreshServiceCenters(false);
                }
            }
        }
    }

    public final void hideKeyboard() {
        // A null activity or locationInput throws inside the try and is only printed, so
        // searchServiceCenters carries on.
        try {
            ((InputMethodManager)this.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.locationInput.getWindowToken(), 0);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
