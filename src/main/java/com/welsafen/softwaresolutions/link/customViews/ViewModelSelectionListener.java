package com.welsafen.softwaresolutions.link.customViews;

import com.welsafen.softwaresolutions.link.viewmodels.CountrySelection;

/**
 * Basic Interface for selection events.
 */
public interface ViewModelSelectionListener {

    /**
     * Called when a view model is selected.
     *
     * @param viewModel
     *         The viewModel to send along.
     */
    @SuppressWarnings("unused")
    void onViewModelSelected(CountrySelection viewModel);
}
