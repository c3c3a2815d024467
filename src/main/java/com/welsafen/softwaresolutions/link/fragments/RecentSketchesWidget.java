/*
 * Concrete recent-sketches screen over RecentSketchesWidgetFragment. It inflates its layout when
 * the superclass supplies none, binds the recycler and empty views, and starts loading sketches.
 * The empty view holds a localized error message in which the two phrases returned by
 * LinkUtils.extractGroups become blue clickable LinkSpans. That view stays hidden unless
 * loadSketches throws. Results come back through a DelegatingCallback, which is set as the
 * loader's listener before the load starts.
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
import com.welsafen.softwaresolutions.link.viewmodels.RecentSketchesLoader;

import java.util.ArrayList;
import java.util.HashMap;

import compat.ContextColorHelper;
import views.ContentRefresher;
import views.ViewFinder;

public final class RecentSketchesWidget extends RecentSketchesWidgetFragment implements ViewFinder, ContentRefresher {
    public View rootView;
    public final okhttp3.internal.connection.n_2 fieldInjector = new okhttp3.internal.connection.n_2(1);

    public RecentSketchesWidget() {
        new HashMap<>();
    }

    @Override public final View findViewById(int query) {
        View view = rootView;
        if (view == null) return null;
        else return view.findViewById(query);
    }

    @Override public final void bindViews(ViewFinder view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.welsafen_sketches_recyclerview);
        emptyView = (TextView) view.findViewById(R.id.txt_empty_view);

        // The mode 0 span goes on the second extracted phrase and the mode 1 span on the first.
        LinkSpan cu = new LinkSpan(this, 0);
        LinkSpan rs = new LinkSpan(this, 1);
        String serialText = LinkUtils.getLocalizedResources(RecentSketchesWidget.this.requireContext()).getString(R.string.it_looks_like_a_problem_has_occurred_please_make_sure_you_have_the_latest_version_of_welsafen_sketch_installed_contact_us_if_you_continue_to_experience_this_problem);
        // Span positions index into this stripped text, so they are looked up here and not in the
        // raw resource string.
        String string = LinkUtils.stripBrackets(serialText);
        // The two marked phrases of the message become colored, clickable links
        SpannableString spannableString = new SpannableString(string);
        ArrayList<String> objects = LinkUtils.extractGroups(serialText);
        // With fewer than two phrases, the message shows as plain text with no links.
        if (objects.size() > 1) {
            String s1 = objects.get(0);
            // Example: if the stripped text is "Contact us or update" and the first phrase is
            // "Contact us", i1 is 0 and i2 is 10.
            int i1 = string.indexOf(s1);
            int i2 = i1 + s1.length();
            String s2 = objects.get(1);
            int i1_ = string.indexOf(s2);
            int i2_ = i1_ + s2.length();
            spannableString.setSpan(new ForegroundColorSpan(ContextColorHelper.getColor(getActivity(), R.color.color_blue_clickable_link)), i1_, i2_, 0);
            spannableString.setSpan(cu, i1_, i2_, 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextColorHelper.getColor(getActivity(), R.color.color_blue_clickable_link)), i1, i2, 0);
            spannableString.setSpan(rs, i1, i2, 0);
        }
        // LinkMovementMethod is what passes taps on the ClickableSpans through to their onClick.
        emptyView.setMovementMethod(LinkMovementMethod.getInstance());
        emptyView.setText(spannableString);
        emptyView.setVisibility(View.GONE);
        RecentSketchesLoader recentSketchesLoader = viewModel;
        // The listener is set before loadSketches, so it is in place for any result the load
        // delivers.
        recentSketchesLoader.listener = new DelegatingCallback(RecentSketchesWidget.this, 7);
        try {
            recentSketchesLoader.loadSketches(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
        }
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
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.widget_fragment_recent_sketches, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
        emptyView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fieldInjector.b(this);
    }
}
