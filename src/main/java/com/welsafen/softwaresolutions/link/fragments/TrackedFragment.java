/*
 * Reports a fixed screen name to an analytics tracker that onCreate takes from the application
 * component. A visibility hint arriving before onCreate has no tracker yet, so it sets
 * pendingTrack and onCreate reports then; later hints report at once, and onResume reports
 * whenever shouldTrackOnResume is set.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.welsafen.softwaresolutions.link.ToolboxApplication;

import analytics.AnalyticsTracker;
import lifecycle.ToolFilter;

public class TrackedFragment extends ToolboxBaseFragment {
    /**
     * BrowseToolsFragment fills containerView and contentFragment in its bindViews.
     */
    public FrameLayout containerView;
    public AnalyticsTracker tracker;
    public BrowseRegisteredFragment contentFragment;
    public boolean shouldTrackOnResume;
    public boolean pendingTrack;

    @Override
    public final ToolFilter getLifecycleDelegate() {
        // This method is final and always returns null, so no subclass supplies a lifecycle
        // delegate.
        return null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = (AnalyticsTracker) ToolboxApplication.component.analyticsTrackerProvider.get();
        if (pendingTrack) {
            tracker.trackScreen(getActivity(), "Support - Select Product");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (shouldTrackOnResume) {
            tracker.trackScreen(getActivity(), "Support - Select Product");
        }
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (tracker != null) {
                tracker.trackScreen(getActivity(), "Support - Select Product");
                return;
            } else {
                pendingTrack = true;
            }
        }
    }
}
