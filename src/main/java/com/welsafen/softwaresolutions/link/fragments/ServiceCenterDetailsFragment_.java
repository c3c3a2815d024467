/*
 * Concrete ToolboxFragment2 for a service center's details. It inflates
 * fragment_service_center_details when the parent supplies no view, looks views up in that root
 * and binds the text fields. The close, directions and call buttons get a
 * ServiceCenterActionListener with ids 0, 1 and 2. Once views are bound and the fragment is
 * attached, a DispatchRunnable with id 3 is posted to the UI thread. onDestroyView clears the root
 * and every bound field so that no view outlives its layout.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

public final class ServiceCenterDetailsFragment_ extends ToolboxFragment2
    implements ViewFinder, ContentRefresher {

    public final okhttp3.internal.connection.n_2 componentHolder = new okhttp3.internal.connection.n_2(0x1);
    public View rootView2;

    public ServiceCenterDetailsFragment_() {
        new HashMap<>();
    }

    @Override
    public View findViewById(int id) {
        return rootView2 == null ? null : rootView2.findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder viewFinder) {
        // The field names do not match the ids: titleView holds the distance and subtitleView the
        // first address line. statusView holds the state, detailView the phone, and loadingView
        // the service center name.
        rootView = viewFinder.findViewById(R.id.root_layout_service_details);
        titleView = (TextView) viewFinder.findViewById(R.id.txt_distance);
        subtitleView = (TextView) viewFinder.findViewById(R.id.txt_address_line1);
        statusView = (TextView) viewFinder.findViewById(R.id.txt_state);
        detailView = (TextView) viewFinder.findViewById(R.id.txt_phone);
        viewFinder.findViewById(R.id.txt_error);
        ProgressBar progressBar = (ProgressBar) viewFinder.findViewById(R.id.progress_bar);
        View target = viewFinder.findViewById(R.id.service_center_details_container);
        loadingView = (TextView) viewFinder.findViewById(R.id.txt_service_center_name);
        View someInteractionView = viewFinder.findViewById(R.id.btn_close_service_center_details);
        View someInteractionView2 = viewFinder.findViewById(R.id.btn_get_directions);
        View someInteractionView3 = viewFinder.findViewById(R.id.btn_call);

        // Buttons absent from the layout are skipped instead of throwing.
        if (someInteractionView != null)
            someInteractionView.setOnClickListener(new ServiceCenterActionListener(this, 0));
        if (someInteractionView2 != null)
            someInteractionView2.setOnClickListener(new ServiceCenterActionListener(this, 1));
        if (someInteractionView3 != null)
            someInteractionView3.setOnClickListener(new ServiceCenterActionListener(this, 2));
        // The dispatch is posted only when an activity exists and the fragment is added.
        if (getActivity() != null && isAdded())
            getActivity().runOnUiThread(new DispatchRunnable(this, 3));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static n_2.b slot holds this fragment's componentHolder only during n_2.c and
        // super.onCreate, and is then restored to its previous value.
        n_2 previousComponentHolder = n_2.b;
        n_2.b = componentHolder;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        n_2.b = previousComponentHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView2 == null) {
            rootView2 = inflater.inflate(R.layout.fragment_service_center_details, container, false);
        }
        return rootView2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView2 = null;
        rootView = null;
        titleView = null;
        subtitleView = null;
        statusView = null;
        detailView = null;
        loadingView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        componentHolder.b(this);
    }
}
