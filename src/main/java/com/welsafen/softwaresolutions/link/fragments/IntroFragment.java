/*
 * Tracks the "Intro" screen view and holds the host activity as the button listener. onAttach
 * rejects any host that does not implement OnIntroFragmentButtonClickListener, and onCreate
 * fetches the analytics tracker from the application component. setUserVisibleHint can run before
 * onCreate. A visibility report that arrives while tracker is still null is kept in introPending
 * and logged once onCreate has the tracker.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welsafen.softwaresolutions.link.ToolboxApplication;

import analytics.AnalyticsTracker;

public class IntroFragment extends Fragment {
    /**
     * Implemented by the host activity, which the intro buttons ask to change page.
     */
    public interface OnIntroFragmentButtonClickListener {
    }

    public OnIntroFragmentButtonClickListener listener;

    public AnalyticsTracker tracker;

    public ViewPager viewPager;

    public TabLayout tabLayout;

    public View contentView;

    //if user visits fragment before tracker init set flag to initiate immediately after creation
    public boolean introPending = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnIntroFragmentButtonClickListener) {
            listener = (OnIntroFragmentButtonClickListener) context;
        } else {
            // Attachment fails at once, so code that uses listener can rely on it being set after
            // onAttach.
            throw new ClassCastException(context.toString() +
                    "must implement IntroFragment.OnIntroFragmentButtonClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = (AnalyticsTracker) ToolboxApplication.component.analyticsTrackerProvider.get();
        if (introPending) {
            // Covers the case where the fragment became visible before the tracker existed.
            tracker.trackScreen(getActivity(), "Intro");
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            if (tracker != null) {
                tracker.trackScreen(getActivity(), "Intro");
            } else {
            	introPending = true;
			}
        }
    }
}
