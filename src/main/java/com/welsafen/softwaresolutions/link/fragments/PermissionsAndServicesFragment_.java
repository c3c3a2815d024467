/*
 * Subclass of PermissionsAndServicesFragment that supplies its layout and view lookup.
 * onCreateView inflates fragment_permissions_and_services only when the parent returns no view.
 * findViewById searches that root and returns null before creation and after onDestroyView, which
 * clears the root and every bound view. bindViews fills the action button, title and description
 * fields and then calls updateState, so the state is applied as soon as the views exist. After
 * onViewCreated, componentHolder.b receives this fragment.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class PermissionsAndServicesFragment_ extends PermissionsAndServicesFragment
    implements ViewFinder, ContentRefresher {

    public final okhttp3.internal.connection.n_2 componentHolder = new okhttp3.internal.connection.n_2(0x1);
    public View rootView4;

    public PermissionsAndServicesFragment_() {
        new HashMap<>();
    }

    @Override
    public View findViewById(int id) {
        return rootView4 == null ? null : rootView4.findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        actionButton = viewFinder.findViewById(R.id.enable_permissions_and_services);
        titleText = (TextView) viewFinder.findViewById(R.id.permissions_and_services_title);
        messageText = (TextView) viewFinder.findViewById(R.id.permissions_and_services_description);
        updateState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static slot n_2.b holds this fragment's componentHolder only during n_2.c and
        // super.onCreate. It is then restored, so any holder that was set earlier is kept.
        n_2 previousComponentHolder = n_2.b;
        n_2.b = componentHolder;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        n_2.b = previousComponentHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView4 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView4 == null) {
            rootView4 = inflater.inflate(R.layout.fragment_permissions_and_services, container, false);
        }
        return rootView4;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView4 = null;
        actionButton = null;
        titleText = null;
        messageText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        componentHolder.b(this);
    }
}
