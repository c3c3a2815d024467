/*
 * Runs one of two actions for the fragment when the callback fires, chosen by a fixed id. Id 2
 * opens the app rating flow with the fragment's activity, with null as the second argument. Any
 * other id, such as 0 or 5, sends a feedback email instead.
 */
package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class ActivityActionTask implements ActionCallback {
    public final int actionId;
    public final NearbyRegisteredToolsFragment fragment;

    public ActivityActionTask(NearbyRegisteredToolsFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        switch (actionId) {
            case 2:
                LinkUtils.rateApp(fragment.getActivity(), null);
                break;
            default:
                LinkUtils.sendFeedbackEmail(fragment.getActivity());
                break;
        }
    }
}
