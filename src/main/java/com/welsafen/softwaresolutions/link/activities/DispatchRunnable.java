/*
 * Carries one deferred loading-state update and applies it to its target when run. The type code
 * picks a static bridge, which receives the stored retryState and isLoading flag;
 * UsageReportActivity_.setLoadingState, for one, builds type 0 and posts it to MainThreadExecutor.
 * The object must match the type: 0 UsageReportActivity_, 1 ControlModeFragment, 2
 * HabemusToolProfileFragment, 3 PressureCheckFragment, 4 RelatedAppsFragment, 5
 * SupportDocumentsFragment2, any other code VideosListFragment; a mismatch fails the cast only
 * when run.
 */
package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.fragments.ControlModeFragment;
import com.welsafen.softwaresolutions.link.fragments.HabemusToolProfileFragment;
import com.welsafen.softwaresolutions.link.fragments.PressureCheckFragment;
import com.welsafen.softwaresolutions.link.fragments.RelatedAppsFragment;
import com.welsafen.softwaresolutions.link.fragments.SupportDocumentsFragment2;
import com.welsafen.softwaresolutions.link.fragments.VideosListFragment;

public final class DispatchRunnable
        implements Runnable {
    /**
     * The parameter order differs from the field order: retryState comes before the type code,
     * then the target and the flag.
     */
    public DispatchRunnable(int retryState, int type, Object object, boolean isLoading) {
        this.type = type;
        this.object = object;
        this.retryState = retryState;
        this.isLoading = isLoading;
    }

    @Override
    public final void run() {
        // Each case returns right after its single call, so exactly one bridge runs per run().
        switch (type) {
            case 0: {
                boolean isLoading = this.isLoading;
                UsageReportActivity_.callSuperSetLoadingState((UsageReportActivity_) object, retryState, isLoading);
                return;
            }
            case 1: {
                boolean isLoading2 = this.isLoading;
                ControlModeFragment.superUpdateButtons((ControlModeFragment) object, retryState, isLoading2);
                return;
            }
            case 2: {
                boolean isLoading3 = this.isLoading;
                HabemusToolProfileFragment.invokeSuperUpdateVisibility((HabemusToolProfileFragment) object, retryState, isLoading3);
                return;
            }
            case 3: {
                boolean isLoading4 = this.isLoading;
                PressureCheckFragment.applyViewState((PressureCheckFragment) object, retryState, isLoading4);
                return;
            }
            case 4: {
                boolean isLoading5 = this.isLoading;
                RelatedAppsFragment.applyViewState((RelatedAppsFragment) object, retryState, isLoading5);
                return;
            }
            case 5: {
                boolean isLoading6 = this.isLoading;
                SupportDocumentsFragment2.callSuperProgress((SupportDocumentsFragment2) object, retryState, isLoading6);
                return;
            }
            // Any code outside 0 to 5, negative ones included, lands here.
            default: {
                boolean isLoading7 = this.isLoading;
                VideosListFragment.callSuperSetLoadingState((VideosListFragment) object, retryState, isLoading7);
            }
        }
    }

    public final int type;

    public final Object object;

    public final int retryState;

    public final boolean isLoading;
}
