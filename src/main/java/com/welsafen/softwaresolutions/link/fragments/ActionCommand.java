package com.welsafen.softwaresolutions.link.fragments;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

/**
 * Runs one of two actions against the owner's target activity, chosen by actionId.
 */
public final class ActionCommand implements ActionCallback {

    public final int actionId;
    public final FragmentActionHandler owner;

    public ActionCommand(FragmentActionHandler fragmentActionHandler, int actionId) {
        this.actionId = actionId;
        this.owner = fragmentActionHandler;
    }

    @Override
    public final void execute() {
        // Only 0 runs performAction, with a null second argument. Any other id runs the alternate
        // action. The owner's target must be a fragment, or the cast throws.
        switch (actionId) {
            case 0:
                LinkUtils.rateApp(((androidx.fragment.app.Fragment) this.owner.target).getActivity(), null);
                return;
            default:
                LinkUtils.sendFeedbackEmail(((androidx.fragment.app.Fragment) this.owner.target).getActivity());
                return;
        }
    }
}
