/*
 * Card listing recent thermal images, built on ProductDetailFragment2. bindViews binds the
 * recycler view and a text view that serves as the error message. It gives that message two
 * clickable passages, hides it, then calls the view model's j with the activity. If that call
 * throws, the hidden message is shown instead of the exception leaving bindViews. onCreate,
 * onCreateView, onDestroyView and onViewCreated follow the same pattern as the other widget
 * fragments.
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

import okhttp3.internal.connection.n_2;
import views.ContentRefresher;
import views.ViewFinder;

import compat.ContextColorHelper;

public final class ThermalImagesWidgetFragment extends ProductDetailFragment2 implements ViewFinder, ContentRefresher {

    public final n_2 lifecycleHelper = new n_2(1);
    public View rootView;

    public ThermalImagesWidgetFragment() {
        new HashMap<>();
    }

    @Override
    public final View findView(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public final void bindViews(ViewFinder viewFinder) {
        // titleText holds the txt_empty_view text, which carries the error message rather than a
        // title.
        this.recyclerView = (RecyclerView) viewFinder.findView(R.id.welsafen_thermal_recyclerview);
        this.titleText = (TextView) viewFinder.findView(R.id.txt_empty_view);
        StoreLinkSpan tab0 = new StoreLinkSpan(this, 1);
        StoreLinkSpan tab02 = new StoreLinkSpan(this, 0);
        String message = LinkUtils.getLocalizedContext(requireContext()).getString(R.string.it_looks_like_a_problem_has_occurred_please_make_sure_you_have_the_latest_version_of_welsafen_thermal_installed_contact_us_if_you_continue_to_experience_this_problem);
        // Span offsets index into the display text, while the groups come from the unstripped
        // message.
        String displayText = LinkUtils.stripBrackets(message);
        SpannableString spannableString = new SpannableString(displayText);
        ArrayList extractGroups = LinkUtils.extractGroups(message);
        // The passages are styled only when at least two groups exist. With fewer groups the text
        // shows plain. Group 0 (the store) gets handler case 1 and group 1 (contact us) case 0.
        if (extractGroups.size() > 1) {
            String str = (String) extractGroups.get(0);
            // Only first occurrences are styled. For display text "Get the app here or contact us"
            // and group "contact us", indexOf is 20 and length is 10 + 20 = 30, covering
            // characters 20 to 29.
            int indexOf = displayText.indexOf(str);
            int length = str.length() + indexOf;
            String str2 = (String) extractGroups.get(1);
            int indexOf2 = displayText.indexOf(str2);
            int length2 = str2.length() + indexOf2;
            // Both passages get the same link color, and setting them by index works whichever
            // order the groups take in the text.
            spannableString.setSpan(new ForegroundColorSpan(ContextColorHelper.getColor(getActivity(), R.color.color_blue_clickable_link)), indexOf2, length2, 0);
            spannableString.setSpan(tab02, indexOf2, length2, 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextColorHelper.getColor(getActivity(), R.color.color_blue_clickable_link)), indexOf, length, 0);
            spannableString.setSpan(tab0, indexOf, length, 0);
        }
        this.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        this.titleText.setText(spannableString);
        // 8 is View.GONE; the message reappears only through the catch below.
        this.titleText.setVisibility(8);
        // The handler is assigned before j runs.
        this.viewModel.g = new ClickHandler(this, 9);
        try {
            this.viewModel.j(getActivity());
        } catch (Exception unused) {
            this.titleText.setVisibility(0);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The view-change notifier is made current only while the superclass is created
        n_2 lifecycleBinder = n_2.b;
        n_2.b = this.lifecycleHelper;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = lifecycleBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        if (onCreateView == null) {
            this.rootView = layoutInflater.inflate(R.layout.widget_fragment_recent_thermal_images, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.recyclerView = null;
        this.titleText = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.lifecycleHelper.b(this);
    }
}
