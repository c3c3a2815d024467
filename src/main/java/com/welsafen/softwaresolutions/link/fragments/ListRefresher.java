package com.welsafen.softwaresolutions.link.fragments;

import java.util.ArrayList;

/**
 * Refreshes the search screen after a query. The list adapter's source (its rows) must be an ArrayList or the count
 * cast throws. The loading state is always cleared and the view made visible.
 */
public final class ListRefresher {
    public final ServiceCentersSearchFragment host;

    public ListRefresher(ServiceCentersSearchFragment serviceCentersSearchFragment) {
        this.host = serviceCentersSearchFragment;
    }

    public void submitQuery(String str) {
        ServiceCentersSearchFragment serviceCentersSearchFragment = this.host;
        ErrorStateHandler errorStateHandler = serviceCentersSearchFragment.navigator;
        if (errorStateHandler != null) {
            errorStateHandler.fragment.updateQuery(str);
        }
        serviceCentersSearchFragment.updateResultCount(((ArrayList) serviceCentersSearchFragment.cloudSyncManager.source).size());
        serviceCentersSearchFragment.setLoadingVisible(false);
        ServiceCenterSearchFragment.setVisibilityFromFlag(serviceCentersSearchFragment, true);
    }
}
