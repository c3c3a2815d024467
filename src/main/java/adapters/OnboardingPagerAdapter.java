/*
 * Serves a two-page pager. j creates the welcome and initial-sync pages, g caches what the
 * superclass returns for each, and d acts on the position it is given. At position 0, d passes a
 * preference key to D. At position 1 it starts the initial sync, or shows a no-connection message
 * when offline. Every d call made while the sync page is cached copies updateFlag into it.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.i1_2;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.k_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.InitialSyncBaseFragment;
import com.welsafen.softwaresolutions.link.fragments.InitialSyncFragment;
import com.welsafen.softwaresolutions.link.fragments.WelcomeFragment;
import com.welsafen.softwaresolutions.link.fragments.WelcomeFragment2;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class OnboardingPagerAdapter extends i1_2 implements k_2 {
    public InitialSyncBaseFragment secondFragment;
    public WelcomeFragment firstFragment;
    /**
     * Copied by d into the cached sync page's syncStarted on each call.
     */
    public boolean updateFlag;

    @Override
    public void c(int state) {
    }

    @Override
    public void b(float positionOffset, int positionOffsetPixels) {
    }

    public OnboardingPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int f() {
        return 2;
    }

    @Override
    public Fragment j(int position) {
        if (position == 0) {
            return new WelcomeFragment2();
        }

        // Any position other than 0 or 1 yields null.
        return position == 1 ? new InitialSyncFragment() : null;
    }

    @Override
    public Fragment g(ViewPager container, int position) {
        Fragment returnedFragment = super.g(container, position);
        if (position == 0) {
            firstFragment = (WelcomeFragment) returnedFragment;
        } else if (position == 1) {
            secondFragment = (InitialSyncBaseFragment) returnedFragment;
        }

        return returnedFragment;
    }

    @Override
    public void d(int position) {
        if (firstFragment != null && position == 0) {
            // Runs only while page 0 is cached and the position is 0; it passes the welcome page's
            // preferences, that key and true to D.
            androidx.lifecycle.f1_2.D(
                    ((AccountManager) firstFragment.managers.d).appPreferences.preferences,
                    "session_closed_on_welcome_screen", true);
        }

        if (secondFragment != null) {
            if (position == 1) {
                // Without a network connection the sync is not started, and the localized
                // no_internet_connection text is shown instead.
                if (LinkUtils.isNetworkConnected(secondFragment.getActivity())) {
                    secondFragment.startInitialSync();
                } else {
                    secondFragment.showMessage(
                            LinkUtils.getLocalizedResources(secondFragment.requireContext())
                                    .getString(R.string.no_internet_connection)
                    );
                }
            }

            // Runs for every position, after any sync start above, so a sync just started on page
            // 1 still ends with syncStarted equal to updateFlag.
            secondFragment.syncStarted = updateFlag;
        }
    }
}
