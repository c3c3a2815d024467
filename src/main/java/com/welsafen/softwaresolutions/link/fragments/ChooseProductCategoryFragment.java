/*
 * Shows a product category list inside a fragment whose view comes either from the base class or
 * from its own layout. The root view is kept in rootView, and findViewById resolves every lookup
 * against it, so bindViews, which receives a ViewFinder, can fetch the list and buttons once that
 * view exists. bindViews fills the inherited categoryList and dataStore fields with a RecyclerView
 * and a RecentItemAdapter built over categoryViewModel.items. During onCreate the shared static
 * n_2.b holds this fragment's lifecycleHook, and onDestroyView clears the view references again.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;

import java.util.ArrayList;
import java.util.HashMap;

import adapters.RecentItemAdapter;
import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

/**
 * Category picker inside the search form. Its back and close controls act on the
 * ServiceCenterMapFragment through ProductCategoryClickListener.
 */
public final class ChooseProductCategoryFragment extends ServiceCenterCategoryFragment implements ViewFinder, ContentRefresher {

	public final n_2 lifecycleHook = new n_2(1);

	public View rootView;

	public ChooseProductCategoryFragment() {
		new HashMap<>();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class's view wins when it returns one; the layout is inflated only when it
		// returns null, and either way rootView is set before it is returned.
		if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			rootView = inflater.inflate(R.layout.fragment_choose_product_category, container, false);
		}
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The previous static value is saved here and put back after base creation, so the swap
		// lasts only for this call.
		n_2 previous = n_2.b;
		n_2.b = lifecycleHook;
		n_2.c(this);

		super.onCreate(savedInstanceState);

		n_2.b = previous;
	}

	@Override
	public final View findViewById(int resourceId) {
		View localView = rootView;
		// Returns null before onCreateView has run and after onDestroyView, since rootView is null
		// at those times.
		return localView != null ? localView.findViewById(resourceId) : null;
	}

	@Override
	public final void bindViews(ViewFinder view) {
		categoryList = (RecyclerView) view.findViewById(R.id.product_categories_list);

		View btnBack = view.findViewById(R.id.btn_back);
		View btnClose = view.findViewById(R.id.btn_close_search_form);
		if (btnBack != null) {
			btnBack.setOnClickListener(new ProductCategoryClickListener(this, 0));
		}
		if (btnClose != null) {
			btnClose.setOnClickListener(new ProductCategoryClickListener(this, 1));
		}

		androidx.activity.compose.b_2 adapterClick = new androidx.activity.compose.b_2(this, 27);
		ArrayList categories = categoryViewModel.items;
		FragmentActivity localActivity = getActivity();

		// init RecentItemAdapter
		RecentItemAdapter localAdapter = new RecentItemAdapter(3);
		// The adapter holds the same list object as categoryViewModel.items, not a copy.
		localAdapter.items = categories;
		localAdapter.imageLoader = adapterClick;
		localAdapter.activity = localActivity;
		dataStore = localAdapter;

		// init RecyclerView
		RecyclerView categories2 = categoryList;
		categories2.setLayoutManager(new LinearLayoutManager(getActivity()));
		categories2.setItemAnimator(new DefaultItemAnimator());
		// A fixed size lets RecyclerView skip measuring itself again when the adapter's contents
		// change.
		categories2.setHasFixedSize(true);
		categories2.setAdapter(localAdapter);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		rootView = null;

		// discard views
		categoryList = null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lifecycleHook.b(this);
	}
}
