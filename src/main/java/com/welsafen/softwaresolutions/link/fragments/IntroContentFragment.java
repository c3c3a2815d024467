/*
 * Shows one page of the intro sequence: a square image and a caption, both chosen by the page
 * position 0, 1 or 2. IntroContentFragment also acts as the ViewFinder for its own layout, so
 * bindViews can look up views through it. onCreateView takes the superclass view or inflates
 * fragment_intro_content, and keeps it in rootView. onViewCreated then passes the fragment to
 * busHelper. onDestroyView drops rootView and both bound views, so lookups return null until a new
 * view is created.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;

public final class IntroContentFragment extends ImagePageFragment implements ViewFinder, ContentRefresher {
    public View rootView;
    public final okhttp3.internal.connection.n_2 busHelper = new okhttp3.internal.connection.n_2(1);

    public IntroContentFragment() {
        new HashMap<>();
    }

    @Override
    public final View findViewById(final int id) {
        // Returns null before onCreateView has run and after onDestroyView, so callers must handle
        // a missing view.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final void bindViews(final ViewFinder rootView) {
        this.imageView = (ImageView) rootView.findViewById(R.id.content_image);
        this.titleText = (TextView) rootView.findViewById(R.id.content_text);
        // Width and height both use the screen width, which keeps the image square and scaled to
        // the device: 1080 px / 1.7 = 635.29, cast down to 635 px each.
        this.imageView.getLayoutParams().width = ((int) ((this.mMetrics.widthPixels / 1.7f)));
        this.imageView.getLayoutParams().height = ((int) ((this.mMetrics.widthPixels / 1.7f)));
        // Changing the existing LayoutParams in place does not relayout the view by itself, so
        // this request applies the new size.
        this.imageView.requestLayout();
        // Any position outside 0 to 2 changes neither view, so the image and text stay as the
        // layout defines them.
        switch (this.position) {
            case 0:
                this.imageView.setImageResource(R.drawable.ic_intro_graphics_1);
                this.titleText.setText(LinkUtils.getLocalizedResources(requireContext()).
                        getString(R.string.easily_add_tools_to_your_toolbox_for_quick_access_to_support_documents_videos_and_more));
                break;
            case 1:
                this.imageView.setImageResource(R.drawable.ic_intro_graphics_2);
                // This string is a format pattern; the localized brand name is put into its
                // placeholder through String.format.
                this.titleText.setText(String.format(LinkUtils.getLocalizedResources(requireContext()).
                        getString(R.string.view_usage_reports_last_seen_location_and_service_reminders_for_Link_enabled_tools), LinkUtils.getLocalizedResources(requireContext()).
                        getString(R.string.brand)));
                break;
            case 2:
                this.imageView.setImageResource(R.drawable.ic_intro_graphics_3);
                this.titleText.setText(LinkUtils.getLocalizedResources(requireContext()).getString
                        (R.string.quickly_search_for_service_centers_for_all_your_tool_repairs));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // Make this fragment's notifier current while it is being initialised
        final okhttp3.internal.connection.n_2 previous = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.busHelper;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(bundle);
        okhttp3.internal.connection.n_2.b = previous;
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View localView;
        // The superclass may already provide a view; inflating only when it returns null stops a
        // second layout from being built.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to
            // viewGroup itself.
            this.rootView = layoutInflater.inflate(R.layout.fragment_intro_content, viewGroup, false);
        }
        localView = this.rootView;
        return localView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.imageView = null;
        this.titleText = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, by which point rootView is set, so view lookups made
        // through this fragment can succeed.
        this.busHelper.b(this);
    }
}
