/*
 * Lists recently recorded utilities, and when loading fails shows an error text with two links.
 * bindViews wires the list and the empty view, then builds that text from a localized string with
 * its link markup stripped. It attaches the store and feedback spans to the two extracted link
 * phrases. After that it hides the empty view, gives dataLoader a ClickHandler and starts loading,
 * and any exception makes the error text visible. rootView backs findViewById, and onDestroyView
 * drops the bound views.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import compat.ContextColorHelper;
import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

/**
 * Fragment for displaying recently recorded utilities.
 */
public final class RecentRecordedUtilitiesFragment extends ProductDetailFragment implements ViewFinder, ContentRefresher {

	public final n_2 lifecycleHook = new n_2(1);

	public View rootView;

	public RecentRecordedUtilitiesFragment() {
		new HashMap<>();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			rootView = inflater.inflate(R.layout.widget_fragment_recent_recorded_utilities_maps, container, false);
		}
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		n_2 previous = n_2.b;
		n_2.b = lifecycleHook;
		n_2.c(this);

		super.onCreate(savedInstanceState);

		n_2.b = previous;
	}

	@Override
	public final View findViewById(int resourceId) {
		View localView = rootView;
		return localView != null ? localView.findViewById(resourceId) : null;
	}

	@Override
	public final void bindViews(ViewFinder view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.welsafen_recorded_utilities_recyclerview);
		emptyView = (TextView) view.findViewById(R.id.txt_empty_view);

		MarketLinkSpan contactLink = new MarketLinkSpan(this, 0);
		MarketLinkSpan storeLink = new MarketLinkSpan(this, 1);
		String readFormattedString = LinkUtils.getLocalizedResources(requireContext()).getString(R.string.it_looks_like_a_problem_has_occurred_please_make_sure_you_have_the_latest_version_of_welsafen_trax_installed_contact_us_if_you_continue_to_experience_this_problem);
		String stripLinkMarkup = LinkUtils.stripBrackets(readFormattedString);
		SpannableString spannable = new SpannableString(stripLinkMarkup);
		// Groups are taken from the unstripped string, but offsets are searched in the stripped
		// one, so each group must appear word for word in the stripped text.
		ArrayList<String> links = LinkUtils.extractGroups(readFormattedString);
		// With fewer than two groups the text is shown without any links.
		if (links.size() > 1) {
			// The first group gets storeLink (action 1, store listing) and the second gets
			// contactLink (action 0, feedback email). For example, a 14-character first group
			// found at index 40 is spanned from 40 to 54.
			String link1 = links.get(0);
			// indexOf finds only the first occurrence, so a phrase that appears twice is linked
			// just once.
			int startIdx1 = stripLinkMarkup.indexOf(link1);
			int endIdx1 = startIdx1 + link1.length();
			String link2 = links.get(1);
			int startIdx2 = stripLinkMarkup.indexOf(link2);
			int endIdx2 = startIdx2 + link2.length();
			spannable.setSpan(new ForegroundColorSpan(ContextColorHelper.getColor(getActivity(), R.color.color_blue_clickable_link)), startIdx2, endIdx2, 0);
			spannable.setSpan(contactLink, startIdx2, endIdx2, 0);
			spannable.setSpan(new ForegroundColorSpan(ContextColorHelper.getColor(getActivity(), R.color.color_blue_clickable_link)), startIdx1, endIdx1, 0);
			spannable.setSpan(storeLink, startIdx1, endIdx1, 0);
		}
		// LinkMovementMethod lets the TextView pass taps on to the ClickableSpans.
		emptyView.setMovementMethod(LinkMovementMethod.getInstance());
		emptyView.setText(spannable);
		// Hidden until a load attempt fails, as in the catch below and in
		// ProductDetailFragment.onResume.
		emptyView.setVisibility(View.GONE);
		// The handler is set before the first load call, so it is already in place when loading
		// starts.
		dataLoader.e = new ClickHandler(this, 5);
		try {
			dataLoader.j(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		rootView = null;

		// discard views
		recyclerView = null;
		emptyView = null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lifecycleHook.b(this);
	}
}
