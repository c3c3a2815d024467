/*
 * Serves a five-page main pager. j creates each page's fragment, and g caches the fragment the
 * superclass returns in a typed field per position and hands sharedState to page 0. d can be
 * called directly or through setSelectedPosition and selectTab. It records the position and tells
 * each cached page that is added to a host whether it is now the shown one. Pages 0 to 2 claim or
 * drop the options menu and switch their own flags, and the shown page refreshes its toolbar or
 * options menu.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i1_2;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.k_2;

import app.di.AppComponent;
import analytics.AnalyticsTracker;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.BrowseRegisteredFragment;
import com.welsafen.softwaresolutions.link.fragments.BrowseToolsFragment;
import com.welsafen.softwaresolutions.link.fragments.LinkNotificationsListFragment;
import com.welsafen.softwaresolutions.link.fragments.SelectRegisteredToolFragment;
import com.welsafen.softwaresolutions.link.fragments.ServiceAppointmentFragment;
import com.welsafen.softwaresolutions.link.fragments.ServiceCenterMapFragment;
import com.welsafen.softwaresolutions.link.fragments.ServiceCentersFragment;
import com.welsafen.softwaresolutions.link.fragments.SettingsFragment;
import com.welsafen.softwaresolutions.link.fragments.SettingsFragment2;
import com.welsafen.softwaresolutions.link.fragments.ToolboxFragment;
import com.welsafen.softwaresolutions.link.fragments.ToolboxListFragment;
import com.welsafen.softwaresolutions.link.fragments.TrackedFragment;
import com.welsafen.softwaresolutions.link.viewmodels.ServiceCenterMapViewModel;

public final class ToolsPagerAdapter extends i1_2 implements k_2 {
    public ToolboxFragment firstFragment;
    public ServiceCenterMapFragment secondFragment;
    public TrackedFragment thirdFragment;
    public SettingsFragment fourthFragment;
    public LinkNotificationsListFragment fifthFragment;
    /**
     * Handed to page 0's delegate in g, so it must be set before page 0's fragment passes through
     * g in order to reach it.
     */
    public com.google.common.reflect.g sharedState;
    /**
     * The last position given to d, written before any page is updated.
     */
    public int selectedPosition;
    // The expandable page that handles back itself; no page of this adapter is one yet.
    public ServiceAppointmentFragment serviceAppointmentFragment;

    public ToolsPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * Five pages, for positions 0 to 4; j returns null for any other position.
     */
    @Override
    public int f() {
        return 5;
    }

    @Override
    public Fragment j(int position) {
        if (position == 0) {
            return new ToolboxListFragment();
        }

        if (position == 1) {
            Fragment fragment = new ServiceCentersFragment();
            Bundle bundle = new Bundle();
            // Page 1's fragment is told it was not opened from a widget.
            bundle.putBoolean("IsOpenedFromWidget", false);
            fragment.setArguments(bundle);
            return fragment;
        }

        if (position == 2) {
            return new BrowseToolsFragment();
        }

        if (position == 3) {
            // Pages 3 and 4 get an empty Bundle rather than no arguments.
            Bundle bundle = new Bundle();
            Fragment fragment = new SettingsFragment2();
            fragment.setArguments(bundle);
            return fragment;
        }

        if (position == 4) {
            Fragment fragment = new LinkNotificationsListFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        return null;
    }

    @Override
    public Fragment g(ViewPager container, int position) {
        Fragment fragment = super.g(container, position);

        if (position == 0) {
            firstFragment = (ToolboxFragment) fragment;
            // Assigned on every pass through g, so a later change to sharedState reaches page 0
            // only after g runs again.
            firstFragment.delegate = sharedState;
        } else if (position == 1) {
            secondFragment = (ServiceCenterMapFragment) fragment;
        } else if (position == 2) {
            thirdFragment = (TrackedFragment) fragment;
        } else if (position == 3) {
            fourthFragment = (SettingsFragment) fragment;
        } else if (position == 4) {
            fifthFragment = (LinkNotificationsListFragment) fragment;
        }

        return fragment;
    }

    @Override
    public void b(float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void c(int state) {
    }

    /** The page the pager now shows, set by the tab bar and by back; the pages follow it as in d. */
    public void setSelectedPosition(int position) {
        d(position);
    }

    /**
     * Same effect as setSelectedPosition; both only forward to d.
     */
    public void selectTab(int position) {
        d(position);
    }

    @Override
    public void d(int position) {
        selectedPosition = position;

        // Pages that are not cached yet or not added to a host are skipped, so d can run before
        // every page exists.
        if (firstFragment != null && firstFragment.isAdded()) {
            ToolboxFragment firstFragment = this.firstFragment;

            boolean isVisible = position == 0;
            firstFragment.setHasOptionsMenu(isVisible);
            // When the view model is missing, injection runs first, before refreshing is written
            // to it.
            if (firstFragment.viewModel == null) {
                ToolboxApplication.component.injectActivity(firstFragment);
            }
            // With d(1), for example, page 0 drops its options menu and refreshing becomes false,
            // while page 1 takes the menu and its view model becomes active and visible.
            firstFragment.viewModel.refreshing = isVisible;

            if (isVisible) {
                firstFragment.setupToolbar();
                // The menu is invalidated only while getActivity returns non-null.
                if (firstFragment.getActivity() != null) {
                    firstFragment.getActivity().invalidateOptionsMenu();
                }
            }
        }

        if (secondFragment != null && secondFragment.isAdded()) {
            ServiceCenterMapFragment secondFragment = this.secondFragment;
            boolean isVisible = position == 1;
            secondFragment.setHasOptionsMenu(isVisible);
            ServiceCenterMapViewModel viewModel = secondFragment.viewModel;
            viewModel.active = isVisible;
            viewModel.isVisible = isVisible;
            // Runs whether or not the page is shown: a pending refresh shows the loading
            // indicator, otherwise a pending reload hides it, otherwise the indicator stays as it
            // is.
            if (secondFragment.pendingRefresh) {
                secondFragment.setLoadingVisible(true);
            } else if (secondFragment.pendingReload) {
                secondFragment.setLoadingVisible(false);
            }

            if (isVisible) {
                secondFragment.updateToolbarTitle();
                if (secondFragment.getActivity() != null) {
                    secondFragment.getActivity().invalidateOptionsMenu();
                }
            }

            // mapEnabled is cleared before the bottom sheet is expanded and collapsed, so this
            // happens once each time the flag is set, and only while page 1 is shown.
            if (isVisible && secondFragment.mapEnabled) {
                secondFragment.mapEnabled = false;
                secondFragment.expandBottomSheet();
                secondFragment.collapseBottomSheet();
            }
        }

        if (thirdFragment != null && thirdFragment.isAdded()) {
            TrackedFragment thirdFragment = this.thirdFragment;
            boolean isVisible = position == 2;
            thirdFragment.shouldTrackOnResume = isVisible;
            BrowseRegisteredFragment browseFragment = thirdFragment.contentFragment;
            browseFragment.setHasOptionsMenu(isVisible);
            SelectRegisteredToolFragment toolFragment = browseFragment.toolListFragment;
            toolFragment.setHasOptionsMenu(isVisible);
            // The navigation state and the analytics tracker are created together when missing;
            // the tracker comes from the application component's provider.
            if (toolFragment.navigationState == null) {
                AppComponent component = ToolboxApplication.component;
                toolFragment.navigationState = new androidx.compose.foundation.layout.l0_2();
                toolFragment.analyticsTracker = (AnalyticsTracker) component.analyticsTrackerProvider.get();
            }
            toolFragment.navigationState.getClass();

            if (isVisible) {
                toolFragment.updateToolbar();
                if (toolFragment.getActivity() != null) {
                    toolFragment.getActivity().invalidateOptionsMenu();
                }
            }

            // Called for every position, passing whether page 2 is the shown page.
            browseFragment.categoryFragment.applyVisibility(isVisible);
        }

        if (fourthFragment != null && fourthFragment.isAdded()) {
            SettingsFragment fourthFragment = this.fourthFragment;
            // Pages 3 and 4 act only when they become the shown page; leaving them changes
            // nothing.
            if (position == 3) {
                fourthFragment.setupToolbar();
                if (fourthFragment.getActivity() != null) {
                    fourthFragment.getActivity().invalidateOptionsMenu();
                }
            } else {
                fourthFragment.getClass();
            }
        }

        if (fifthFragment != null && fifthFragment.isAdded()) {
            Fragment fifthFragment = this.fifthFragment;

            if (position == 4) {
                fifthFragment.requireActivity().invalidateOptionsMenu();
            } else {
                fifthFragment.getClass();
            }
        }
    }
}
