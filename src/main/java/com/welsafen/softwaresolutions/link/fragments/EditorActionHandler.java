/*
 * Handles the keyboard action key for three different text fields, choosing the behavior by kind:
 * kind 0 signs in on Done, kind 1 runs a product search on Search, and any other kind runs a
 * service-center search for the typed location. Each branch casts the stored fragment directly, so
 * the fragment passed in must be the type its kind expects. For a location search the handler
 * first puts the listening results fragment into a loading state. It then geocodes the address off
 * the main thread and delivers the result on the main thread to an observer stored on the view
 * model.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.SwitchingObserver;
import com.welsafen.softwaresolutions.link.managers.GeocodeToLatLngMapper;
import com.welsafen.softwaresolutions.link.managers.ManagerDependencies;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2;
import com.welsafen.softwaresolutions.link.webservices.GoogleApiLocationService;

import api.LocationApiClient;

import io.reactivex.rxjava3.schedulers.Schedulers;

import schedulers.SchedulerProvider;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final Fragment fragment;

    public EditorActionHandler(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any kind other than 0 or 1 falls to the service-center branch, and a fragment of the
        // wrong type throws ClassCastException at that branch's cast.
        switch (this.kind) {
            case 0: {
                LoginFragment loginFragment = (LoginFragment) this.fragment;
                // Only Done triggers sign-in. Returning true marks the event consumed, while false
                // for other actions lets the text view apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginFragment.attemptSignIn();
                    return true;
                }
                return false;
            }
            case 1: {
                ProductsListFragment productsListFragment = (ProductsListFragment) this.fragment;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden before the view model search starts with the field's
                    // current text.
                    productsListFragment.hideKeyboard();
                    productsListFragment.viewModel.search(String.valueOf(productsListFragment.searchField.getText()));
                    return true;
                }
                return false;
            }
            default: {
                ServiceCentersSearchFragment searchFragment = (ServiceCentersSearchFragment) this.fragment;
                // The empty-input check runs before the action id is tested, so an empty field
                // shows the toast for any editor action, not only Search.
                if (searchFragment.locationInput.getText().length() == 0) {
                    Toast.makeText(searchFragment.requireContext(),
                            LinkUtils.getLocalizedResources(searchFragment.requireContext())
                                    .getString(R.string.specify_a_location_or_adjust_search_area_on_map), Toast.LENGTH_SHORT).show();
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFragment.hideKeyboard();
                    searchFragment.clearResults();
                    // With no product to search for and no chosen category, the list is shown
                    // instead of geocoding, as for a search around the user (searchServiceCenters).
                    if (!searchFragment.searchReady && searchFragment.viewModel.getSelectedCategory() == null) {
                        ErrorStateHandler resultsPanel = searchFragment.navigator;
                        resultsPanel.fragment.showServiceCenterList();
                    } else {
                        PressToolViewModel2 viewModel = searchFragment.viewModel;
                        String address = String.valueOf(searchFragment.locationInput.getText());
                        // The observer is stored on the view model before subscribing, because the
                        // subscribe call below reads it back from resultObserver.
                        viewModel.resultObserver = new SwitchingObserver(viewModel, address, 8);
                        // When a results listener is registered, its host fragment is switched to
                        // a loading state before the request: the navigator, if present, is told
                        // loading started, the empty view is hidden and the progress indicator is
                        // shown.
                        ListRefresher listener = (ListRefresher) viewModel.responseObserver;
                        if (listener != null) {
                            ServiceCentersSearchFragment listenerFragment = listener.host;
                            ErrorStateHandler panel = listenerFragment.navigator;
                            if (panel != null) {
                                panel.fragment.onLoadStarted();
                            }
                            listenerFragment.setListVisibility(0);
                            ServiceCenterSearchFragment.setVisibilityFromFlag(listenerFragment, false);
                            listenerFragment.setEmptyViewVisible(false);
                            listenerFragment.setProgressVisible(true);
                        }
                        ManagerDependencies geocodingManager = (ManagerDependencies) viewModel.geocodingManager;
                        LocationApiClient locationApi = geocodingManager.repository;
                        // The location service is created lazily on first use
                        if (locationApi.locationService == null) {
                            locationApi.locationService = locationApi.retrofit.create(GoogleApiLocationService.class);
                        }
                        // The address is sent with the Base64-decoded resource string as the
                        // second argument. GeocodeToLatLngMapper turns the response into
                        // coordinates, the request runs on the IO scheduler, and results reach the
                        // observer on the main thread.
                        locationApi.locationService.getLocationForAddress(address,
                                new String(Base64.decode(geocodingManager.application.getResources().getString(R.string.google_geocoding_key),
                                        Base64.DEFAULT)))
                                .flatMap(new GeocodeToLatLngMapper())
                                .subscribeOn(Schedulers.io())
                                .observeOn(SchedulerProvider.mainThread())
                                .subscribe((SwitchingObserver) viewModel.resultObserver);
                    }
                }
                // Every path of this branch returns false, including after a search was started,
                // so the action is not reported as consumed.
                return false;
            }
        }
    }
}
