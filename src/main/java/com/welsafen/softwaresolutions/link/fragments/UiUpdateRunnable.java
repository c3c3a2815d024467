/*
 * Applies one of several sync panel states to a ToolUsageFragment, chosen by the action code given
 * at construction. Codes 0 to 3 switch the progress, estimate, sync and details views; any other
 * code reloads the view model and resets the sync status before showing progress. Action 0 also
 * queues action 1 on the UI thread while the fragment is still attached.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class UiUpdateRunnable implements Runnable {
    public final int action;
    public final ToolUsageFragment fragment;

    public UiUpdateRunnable(final ToolUsageFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ToolUsageFragment fragment = this.fragment;
        switch (action) {
            case 1: {
                fragment.updateEmptyState();
                fragment.syncDetailsView.setVisibility(View.GONE);
                return;
            }
            case 2: {
                fragment.statusIcon.setVisibility(View.GONE);
                fragment.setEstimatePanelVisibility(View.VISIBLE);
                fragment.setSyncPanelVisibility(View.GONE);
                fragment.estimatedTimeText.setText(LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.estimating_time_remaining));
                fragment.setPanelState(View.VISIBLE, true);
                fragment.syncDetailsView.setVisibility(View.GONE);
                return;
            }
            case 0: {
                fragment.updateEmptyState();
                fragment.setPanelState(View.VISIBLE, false);
                fragment.setProgressPanelVisibility(View.VISIBLE);
                fragment.setSyncPanelVisibility(View.GONE);
                // The follow-up action 1 runs only while the fragment has an activity and is
                // added; runOnUiThread runs it at once when already on the UI thread and posts it
                // otherwise.
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    fragment.getActivity().runOnUiThread(new UiUpdateRunnable(fragment, 1));
                }
                fragment.syncDetailsView.setVisibility(View.GONE);
                return;
            }
            case 3: {
                // The result depends on whether the sync panel is visible at call time: if
                // visible, the status icon and the loading message appear; otherwise only the
                // progress panel is shown.
                if (fragment.syncPanel.getVisibility() == View.VISIBLE) {
                    fragment.statusIcon.setVisibility(View.VISIBLE);
                    fragment.setProgressPanelVisibility(View.GONE);
                    fragment.estimatedTimeText.setText(LinkUtils.getLocalizedResources(fragment.requireContext()).getString(R.string.just_a_few_more_moments_while_we_load_your_data));
                } else {
                    fragment.setProgressPanelVisibility(View.VISIBLE);
                }
                fragment.setPanelState(View.GONE, false);
                fragment.syncDetailsView.setVisibility(View.VISIBLE);
                return;
            }
            default: {
		        // Every other action code, for example 4, takes this path, and the view model is
		        // reloaded before the empty state is recomputed.
		        fragment.viewModel.reload();
                fragment.updateEmptyState();
                fragment.syncStatusHolder.reset();
                fragment.updateEmptyState();
                fragment.setProgressPanelVisibility(View.VISIBLE);
                fragment.setSyncPanelVisibility(View.GONE);
                fragment.setPanelState(View.GONE, false);
                fragment.syncDetailsView.setVisibility(View.VISIBLE);
            }
        }
    }
}
